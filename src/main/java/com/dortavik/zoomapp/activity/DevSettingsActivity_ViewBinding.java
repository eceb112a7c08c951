/*
 * Butter Knife view binding for DevSettingsActivity. The constructor looks up each required view
 * under the source, stores it in the activity's field, and attaches a debouncing click listener
 * that calls the matching activity method. The clickable views are also kept in this object's own
 * fields so unbind can detach their listeners. unbind then clears the activity fields and those
 * listeners, and may run only once.
 */
package com.dortavik.zoomapp.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dortavik.zoomapp.R;

public class DevSettingsActivity_ViewBinding extends ZoomActivity_ViewBinding {

    public DevSettingsActivity target;

    /**
     * The window's decor view is used as the root for all lookups.
     */
    public DevSettingsActivity_ViewBinding(DevSettingsActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public DevSettingsActivity_ViewBinding(DevSettingsActivity target, View source) {
        // The base binding is set up first, so inherited fields are bound before this class's
        // fields.
        super(target, source);

        this.target = target;

        View view;
        // findRequiredView throws when the id is missing. The description string names the field
        // and method in that error.
        view = Utils.findRequiredView(source, R.id.radioKubernetes, "field 'radioKubernetes' and method 'onKubernetesEnvironmentSelected'");
        target.radioKubernetes = Utils.castView(view, R.id.radioKubernetes, "field 'radioKubernetes'", RadioButton.class);
        view7f080294 = view;

        // The debouncing listener drops a second tap that comes before the first has been handled,
        // so rapid taps call the method once.
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View v) {
                target.onKubernetesEnvironmentSelected();
            }
        });

        view = Utils.findRequiredView(source, R.id.radioDevelop, "field 'radioDevelop' and method 'onDevelopEnvironmentSelected'");
        target.radioDevelop = Utils.castView(view, R.id.radioDevelop, "field 'radioDevelop'", RadioButton.class);
        view7f080293 = view;

        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View v) {
                target.onDevelopEnvironmentSelected();
            }
        });

        view = Utils.findRequiredView(source, R.id.radioProd, "field 'radioProd' and method 'onProdEnvironmentSelected'");
        target.radioProd = Utils.castView(view, R.id.radioProd, "field 'radioProd'", RadioButton.class);
        view7f080295 = view;

        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View v) {
                target.onProdEnvironmentSelected();
            }
        });

        // These two views have no click handlers, so they are only assigned and not kept for
        // unbind.
        target.namespace = Utils.findRequiredViewAsType(source, R.id.namespace, "field 'namespace'", TextView.class);
        target.namespaceText = Utils.findRequiredViewAsType(source, R.id.namespaceText, "field 'namespaceText'", EditText.class);
        // close and go have click methods but no field in the activity, so the view is held only
        // here.
        view = Utils.findRequiredView(source, R.id.close, "method 'onCloseClick'");
        view7f0800d5 = view;

        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View v) {
                target.onCloseClick();
            }
        });

        view = Utils.findRequiredView(source, R.id.dev_settings_go, "method 'onGoClick'");
        view7f08010e = view;

        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View v) {
                target.onGoClick();
            }
        });
    }

    public View view7f080295;
    public View view7f08010e;
    public View view7f080293;
    public View view7f080294;
    public View view7f0800d5;

    /**
     * target is cleared first, so a second unbind finds it null and throws instead of clearing
     * twice.
     */
    @Override
    public void unbind() {
        DevSettingsActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.radioKubernetes = null;
        target.radioDevelop = null;
        target.radioProd = null;
        target.namespace = null;
        target.namespaceText = null;

        // Removing the listeners breaks the view-to-activity references held by the anonymous
        // listeners.
        view7f080295.setOnClickListener(null);
        view7f080295 = null;
        view7f080293.setOnClickListener(null);
        view7f080293 = null;
        view7f080294.setOnClickListener(null);
        view7f080294 = null;

        view7f0800d5.setOnClickListener(null);
        view7f0800d5 = null;

        view7f08010e.setOnClickListener(null);
        view7f08010e = null;

        // The base class unbinds last, after this class has cleared its own bindings.
        super.unbind();
    }
}
