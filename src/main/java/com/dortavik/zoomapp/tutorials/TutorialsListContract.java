package com.dortavik.zoomapp.tutorials;

import com.dortavik.zoomapp.base.BaseContract;

import java.util.ArrayList;
import java.util.List;

public interface TutorialsListContract {
    interface View extends BaseContract.View {

        /**
         * modules holds display strings, and selectedModuleIndex is a position in that list.
         */
        void setModules(List<String> modules, int selectedModuleIndex);

        Module getSelectedModule();

        /**
         * Tutorials arrive already split by media type, videos first and PDFs second.
         */
        void setTutorialList(ArrayList<TutorialDTO> videoTutorialList, ArrayList<TutorialDTO> pdfTutorialList);

        void onTutorialListEmpty();

        android.view.View getSnackBarAnchorView();
    }

    interface UserActionListener {
        void fetchTutorialList();
    }
}
