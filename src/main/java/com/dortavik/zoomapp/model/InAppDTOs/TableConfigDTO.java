/*
 * Supplies a title, submit-button text and three column headers for displaying a table. It is
 * built through the Lombok builder, where any field left unset stays null.
 */
package com.dortavik.zoomapp.model.InAppDTOs;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.Setter;

@Setter
@AllArgsConstructor
@Getter
@Builder
public class TableConfigDTO implements Serializable {
    public String tableTitle;
    public String submitButtonText;
    public String firstColumnHeader;
    public String secondColumnHeader;
    public String thirdColumnHeader;
}
