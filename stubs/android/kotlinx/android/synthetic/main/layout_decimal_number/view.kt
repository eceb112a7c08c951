// Stand-in for the view accessors that the kotlin-android-extensions Gradle plugin generated for
// layout layout_decimal_number (that plugin is not part of this Maven build).
package kotlinx.android.synthetic.main.layout_decimal_number.view

import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.dortavik.zoomqc.R

val View.integerEditText: EditText get() = findViewById(R.id.integerEditText)
val View.fractionEditText: EditText get() = findViewById(R.id.fractionEditText)
val View.decimalPoint: TextView get() = findViewById(R.id.decimalPoint)
val View.labelTextView: TextView get() = findViewById(R.id.labelTextView)
val View.errorTextView: TextView get() = findViewById(R.id.errorTextView)
