// Stand-in for the view accessors that the kotlin-android-extensions Gradle plugin generated for
// layout item_volume_details (that plugin is not part of this Maven build).
package kotlinx.android.synthetic.main.item_volume_details.view

import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.dortavik.zoomqc.R
import com.dortavik.zoomqc.customviews.DecimalNumberView

val View.lengthView: DecimalNumberView get() = findViewById(R.id.lengthView)
val View.breadthView: DecimalNumberView get() = findViewById(R.id.breadthView)
val View.heightView: DecimalNumberView get() = findViewById(R.id.heightView)
val View.weightPerBoxView: DecimalNumberView get() = findViewById(R.id.weightPerBoxView)
val View.boxesEditText: EditText get() = findViewById(R.id.boxesEditText)
val View.boxesErrorTextView: TextView get() = findViewById(R.id.boxesErrorTextView)
val View.addButton: View get() = findViewById(R.id.addButton)
val View.removeButton: View get() = findViewById(R.id.removeButton)
val View.separator: View get() = findViewById(R.id.separator)
