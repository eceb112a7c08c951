/*
 * Wires the create-task button in the fragment's view to onClickCreateTaskApi and undoes that
 * wiring on unbind, after which the parent binding releases its own views.
 */
package com.dortavik.zoomapp.fragment.CreateLocationTaggingTask;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dortavik.zoomapp.R;
import com.dortavik.zoomapp.fragment.ZoomFragment_ViewBinding;

public class CreateLocationTaggingFragment_ViewBinding extends ZoomFragment_ViewBinding {
  public CreateLocationTaggingFragment target;

  public View view7f080092;

  public CreateLocationTaggingFragment_ViewBinding(final CreateLocationTaggingFragment target,
                                                   View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView throws if the layout lacks btn_create_task; the text names the bound method
    // for that error message.
    view = Utils.findRequiredView(source, R.id.btn_create_task, "method 'onClickCreateTaskApi'");
    view7f080092 = view;
    // ButterKnife's DebouncingOnClickListener ignores rapid repeat taps, which limits duplicate
    // create requests from double taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCreateTaskApi();
      }
    });
  }

  @Override
  public void unbind() {
    // A null target marks the bindings as cleared, so a second unbind throws instead of failing
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view7f080092.setOnClickListener(null);
    view7f080092 = null;

    super.unbind();
  }
}
