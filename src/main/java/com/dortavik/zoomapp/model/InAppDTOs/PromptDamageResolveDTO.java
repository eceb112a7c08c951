/*
 * Holds the cnote, barcode and depsId sent with a damage-resolve prompt. The generated constructor
 * takes them in that order.
 */
package com.dortavik.zoomapp.model.InAppDTOs;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Setter
@AllArgsConstructor
@ToString
@Getter
public class PromptDamageResolveDTO implements Serializable {

    public String cnote;
    public String barcode;
    public long depsId;
}
