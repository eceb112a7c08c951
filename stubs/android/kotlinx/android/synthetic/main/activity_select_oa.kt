// Stand-in for the view accessors that the kotlin-android-extensions Gradle plugin generated for
// layout activity_select_oa (that plugin is not part of this Maven build).
package kotlinx.android.synthetic.main.activity_select_oa

import android.app.Activity
import android.view.View
import android.widget.Button
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.dortavik.zoomapp.R

val Activity.parent_layout: View get() = findViewById(R.id.parent_layout)
val Activity.oaRecyclerView: RecyclerView get() = findViewById(R.id.oaRecyclerView)
val Activity.searchEditText: EditText get() = findViewById(R.id.searchEditText)
val Activity.clear: Button get() = findViewById(R.id.clear)
val Activity.skip: Button get() = findViewById(R.id.skip)
val Activity.submit: Button get() = findViewById(R.id.submit)
