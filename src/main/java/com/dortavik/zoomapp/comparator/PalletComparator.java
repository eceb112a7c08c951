/*
 * Orders map entries of pallet details by asset status, putting entries whose status is not CLOSED
 * ahead of CLOSED ones; entries on the same side compare equal, and keys are not consulted.
 */
package com.dortavik.zoomapp.comparator;

import com.dortavik.zoomapp.model.AssetRelatedDTOs.SfAssetStatus;
import com.dortavik.zoomapp.model.InAppDTOs.PalletDetailsDTO;

import java.util.Comparator;
import java.util.Map;

public class PalletComparator implements Comparator<Map.Entry<Long, PalletDetailsDTO>> {

    @Override
    public int compare(Map.Entry<Long, PalletDetailsDTO> entry1,
                       Map.Entry<Long, PalletDetailsDTO> entry2) {

        // Calling equals on the constant means a null status counts as not closed.
        boolean isPallet1Closed = SfAssetStatus.CLOSED.equals(entry1.getValue().getSfAssetStatus());
        boolean isPallet2Closed = SfAssetStatus.CLOSED.equals(entry2.getValue().getSfAssetStatus());

        if (isPallet1Closed && !isPallet2Closed)
            return 1;
        if (!isPallet1Closed && isPallet2Closed)
            return -1;
        return 0;
    }
}
