package com.dortavik.zoomapp.model;

import java.io.Serializable;

import lombok.Builder;
import lombok.Getter;
import lombok.Setter;

/**
 * One selectable row of a stock-audit option list, e.g. a PA to assign an audit task to.
 * entityId is the value (the PA's email), entityDisplayName the shown text.
 */
@Builder
public class StockAuditOptionDTO implements Serializable {
    @Getter
    public String entityId;
    @Getter
    public String entityDisplayName;
    @Getter
    @Setter
    public boolean isSelected;
    @Getter
    public boolean auditDoneRecently;
    @Getter
    public boolean anotherTaskExists;
    @Setter
    public int listPosition;
}
