/*
 * Carries one pallet's identity, floor placement, box counts and status between layers of the app,
 * as a serializable bean with Lombok getters and setters alongside public fields. Instances are
 * either built empty and filled through setters, or filled at once through the full constructor,
 * which leaves cnote and shouldShowBoxNumber at their defaults. The class also acts as a
 * Comparator that orders pallets by cnote, so an instance can be handed to a sort.
 */
package com.dortavik.zoomapp.model.InAppDTOs;

import com.dortavik.zoomapp.enums.CellType;
import com.dortavik.zoomapp.enums.FloorLocationType;
import com.dortavik.zoomapp.model.AssetRelatedDTOs.SfAssetStatus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class PalletDetailsDTO implements Serializable, Comparator<PalletDetailsDTO> {
    public Long id;
    public String palletBarcode;
    public List<String> boxBarcodes;
    public String zoneName;
    public String laneName;
    public String cellName;
    public FloorLocationType floorLocationType;
    public SfAssetStatus sfAssetStatus;
    public int totalBoxes;
    public int totalBoxesScanned;
    public Long floorLocationId;
    public String cnote;
    /**
     * Defaults to "PALLET", but the full constructor overwrites it with its argument, even when
     * that argument is null.
     */
    public String palletType = "PALLET";
    /**
     * Starts as an empty list on every instance, so callers can add cell ids without a null check.
     */
    public ArrayList<Long> alreadySuggestedCellIds = new ArrayList<>();
    public CellType cellType;
    public boolean shouldShowBoxNumber;
    public String crossDockNumber;
    public boolean isLimbo = false;
    public boolean isOverFlow = false;

    public PalletDetailsDTO() {
    }

    /**
     * Counts and flags arrive boxed and are unboxed into primitive fields, so a null
     * totalBoxesCount, totalBoxesScannedCount, isLimbo or isOverFlow throws NullPointerException
     * here.
     */
    public PalletDetailsDTO(Long id, List<String> boxBarcodes, String zoneName, String laneName, String cellName,
                            FloorLocationType floorLocationType, Long floorLocationId,  Integer totalBoxesCount,
                            Integer totalBoxesScannedCount, String palletBarcode, String crossDockNumber, String palletType,
                            Boolean isLimbo, Boolean isOverFlow ,CellType cellType, SfAssetStatus sfAssetStatus) {
        this.id = id;
        this.boxBarcodes = boxBarcodes;
        this.zoneName = zoneName;
        this.laneName = laneName;
        this.cellName = cellName;
        this.floorLocationType = floorLocationType;
        this.floorLocationId = floorLocationId;
        this.totalBoxes = totalBoxesCount;
        this.totalBoxesScanned = totalBoxesScannedCount;
        this.palletBarcode = palletBarcode;
        this.crossDockNumber = crossDockNumber;
        this.palletType = palletType;
        this.isLimbo = isLimbo;
        this.isOverFlow = isOverFlow;
        this.cellType = cellType;
        this.sfAssetStatus = sfAssetStatus;
    }

    @Override
    public int compare(PalletDetailsDTO o1, PalletDetailsDTO o2) {
        // Orders cnote strings lexicographically, so "A10" sorts before "A9". If either cnote is
        // null, the two pallets count as equal and a stable sort keeps them in their existing
        // order.
        if (o1.getCnote() != null && o2.getCnote() != null) {
            return o1.getCnote().compareTo(o2.getCnote());
        }
        return 0;
    }

    @Override
    public String toString() {
        // Prints only some fields: palletBarcode, cellType, sfAssetStatus and the limbo and
        // overflow flags do not appear in log output.
        return "PalletDetailsDTO{" +
                "id=" + id +
                ", boxBarcodes=" + boxBarcodes +
                ", zoneName='" + zoneName + '\'' +
                ", laneName='" + laneName + '\'' +
                ", cellName='" + cellName + '\'' +
                ", floorLocationType=" + floorLocationType +
                ", totalBoxes=" + totalBoxes +
                ", totalBoxesScanned=" + totalBoxesScanned +
                ", floorLocationId=" + floorLocationId +
                ", cNote='" + cnote + '\'' +
                ", palletType=" + palletType +
                ", crossDockNumber='" + crossDockNumber + '\'' +
                '}';
    }
}
