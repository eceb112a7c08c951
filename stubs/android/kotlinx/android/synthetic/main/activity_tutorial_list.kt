// Stand-in for the view accessors that the kotlin-android-extensions Gradle plugin generated for
// layout activity_tutorial_list (that plugin is not part of this Maven build).
package kotlinx.android.synthetic.main.activity_tutorial_list

import android.app.Activity
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.RecyclerView
import co.lujun.androidtagview.TagContainerLayout
import com.dortavik.zoomapp.R

val Activity.coordinatorLayout: CoordinatorLayout get() = findViewById(R.id.coordinatorLayout)
val Activity.toolbar: Toolbar get() = findViewById(R.id.toolbar)
val Activity.moduleTags: TagContainerLayout get() = findViewById(R.id.moduleTags)
val Activity.tutorialRecyclerView: RecyclerView get() = findViewById(R.id.tutorialRecyclerView)
