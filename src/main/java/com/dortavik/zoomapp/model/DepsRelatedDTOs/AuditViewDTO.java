/*
 * Row model pairing a TaskEntityType with three string values. The column accessors read and write
 * the same fields as the named getters and Lombok setters, so setFirstColumn and setEntityName
 * change one value. Lombok also adds a builder, both constructors and public field access.
 */
package com.dortavik.zoomapp.model.DepsRelatedDTOs;

import com.dortavik.zoomapp.enums.TaskEntityType;

import java.io.Serializable;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.experimental.FieldDefaults;

@NoArgsConstructor
@AllArgsConstructor
@FieldDefaults(level = AccessLevel.PUBLIC)
@Setter
@Builder
public class AuditViewDTO implements Serializable {

    TaskEntityType entityType;
    String         entityName;
    String         cnote;
    String         numOfBoxes;


    public TaskEntityType getEntityType() {
        return entityType;
    }

    public String getEntityName() {
        return entityName;
    }

    public String getCnote() {
        return cnote;
    }

    public String getNumOfBoxes() {
        return numOfBoxes;
    }

    // Column accessors used for tabular display
    public String getFirstColumn() {
        return this.entityName;
    }

    public String getSecondColumn() {
        return this.cnote;
    }

    public String getThirdColumn() {
        // String.valueOf turns a null numOfBoxes into the text "null", while the first two columns
        // return null unchanged.
        return String.valueOf(this.numOfBoxes);
    }

    public void setFirstColumn(String entityName) {
        this.entityName = entityName;
    }

    public void setSecondColumn(String cnote) {
        this.cnote = cnote;
    }

    public void setThirdColumn(String numOfBoxes) {
        this.numOfBoxes = numOfBoxes;
    }
}
