/*
 * Generic server reply holding a status string, an error message and a payload of type T, each
 * with a getter and setter.
 */
package com.dortavik.zoomapp.model.ResponseDTOs;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Setter
@ToString
public class ResponseDTO<T> implements Serializable {

    @Getter
    public String status;

    @Getter
    public String errorMessage;

    @Getter
    public T payload;
}
