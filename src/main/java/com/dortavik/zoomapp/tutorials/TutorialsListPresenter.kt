/*
 * Loads tutorials from the backend and gives the view both the full list and the part for the
 * selected module. The fetch shows a progress indicator and passes a callback that carries a
 * lambda to rerun the same fetch. When data arrives, the module names become the view's choices
 * with ALL first. The view's selected module is kept if it still exists; otherwise it resets to
 * ALL at index 0.
 */
package com.dortavik.zoomapp.tutorials

import com.dortavik.zoomapp.R
import com.dortavik.zoomapp.base.LoadCallBackImpl
import com.dortavik.zoomapp.rest.ZoomBackend.ZoomBackendApisInterface

class TutorialsListPresenter(private val view: TutorialsListContract.View, private val zoomBackendApisInterface: ZoomBackendApisInterface) : TutorialsListContract.UserActionListener {

    override fun fetchTutorialList() {
        view.showProgressIndicator(R.string.fetching_tutorials)
        zoomBackendApisInterface.getTutorials(false, object : LoadCallBackImpl<ArrayList<TutorialDTO>>(view, { fetchTutorialList() }) {
            override fun onDataLoaded(tutorialList: ArrayList<TutorialDTO>) {
                super.onDataLoaded(tutorialList)
                if (tutorialList.isNotEmpty()) {
                    val moduleList: List<String> = getModulesList(tutorialList)
                    var selectedModule = this@TutorialsListPresenter.view.selectedModule
                    // This is an exact, case-sensitive match. The index comes from the
                    // deduplicated list, so it lines up with setModules.
                    if (moduleList.contains(selectedModule.title)) {
                        this@TutorialsListPresenter.view.setModules(moduleList, moduleList.indexOf(selectedModule.title))
                    } else {
                        selectedModule = Module.ALL
                        this@TutorialsListPresenter.view.setModules(moduleList, 0)
                    }

                    if (selectedModule == Module.ALL) {
                        // The first argument is always the full list. The second is what should
                        // show now.
                        this@TutorialsListPresenter.view.setTutorialList(tutorialList, tutorialList)
                    } else {
                        this@TutorialsListPresenter.view.setTutorialList(tutorialList, getSelectedModuleTutorialList(selectedModule.title, tutorialList))
                    }
                } else {
                    this@TutorialsListPresenter.view.onTutorialListEmpty()
                }
            }
        })
    }

    fun getModulesList(tutorials: ArrayList<TutorialDTO>): List<String> {
        val modulesList = ArrayList<String>()
        for (tutorial in tutorials) {
            modulesList.add(tutorial.module)
        }
        modulesList.sort()
        // The list is sorted before ALL is inserted, so ALL stays at index 0.
        modulesList.add(0, Module.ALL.title)

        // ALL is added first, then duplicate module names are dropped
        val seen = HashSet<String>()
        val uniqueModulesList = ArrayList<String>()
        // The first occurrence wins and order is kept. For example, Video, Basics, Video becomes
        // ALL, Basics, Video. A module named like ALL's title is dropped.
        for (module in modulesList) {
            if (seen.add(module)) {
                uniqueModulesList.add(module)
            }
        }
        return uniqueModulesList
    }

    private fun getSelectedModuleTutorialList(selectedModule: String, tutorialList: ArrayList<TutorialDTO>): ArrayList<TutorialDTO> {
        val selectedModuleTutorialList = ArrayList<TutorialDTO>()
        for (item in tutorialList) {
            // This match ignores case, like the adapter's filter.
            if (item.module.equals(selectedModule, ignoreCase = true)) {
                selectedModuleTutorialList.add(item)
            }
        }
        return selectedModuleTutorialList
    }
}
