/*
 * Pairs a presenter action that fetches tutorials with a view that is given module names and the
 * selected index, reports which Module is selected, and receives the tutorial lists or an
 * empty-list signal.
 */
package com.dortavik.zoomapp.tutorials;

import com.dortavik.zoomapp.base.BaseContract;

import java.util.ArrayList;
import java.util.List;

public interface TutorialsListContract {
    interface View extends BaseContract.View {

        void setModules(List<String> modules, int selectedModuleIndex);

        Module getSelectedModule();

        /**
         * Every tutorial first, then the selected module's tutorials, which are the ones shown.
         */
        void setTutorialList(ArrayList<TutorialDTO> allTutorialList, ArrayList<TutorialDTO> selectedModuleTutorialList);

        void onTutorialListEmpty();

        android.view.View getSnackBarAnchorView();
    }

    interface UserActionListener {
        void fetchTutorialList();
    }
}
