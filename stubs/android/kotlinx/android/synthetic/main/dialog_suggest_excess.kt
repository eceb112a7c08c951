// Stand-in for the view accessors that the kotlin-android-extensions Gradle plugin generated for
// layout dialog_suggest_excess (that plugin is not part of this Maven build).
package kotlinx.android.synthetic.main.dialog_suggest_excess

import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.dortavik.zoomapp.R

val Fragment.message: TextView get() = requireView().findViewById(R.id.message)
val Fragment.yes: Button get() = requireView().findViewById(R.id.yes)
val Fragment.no: Button get() = requireView().findViewById(R.id.no)
val Fragment.progressBar: ProgressBar get() = requireView().findViewById(R.id.progressBar)
