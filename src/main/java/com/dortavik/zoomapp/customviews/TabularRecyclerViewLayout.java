/*
 * A compound view that shows a title, three column headers and a scrolling list of audit rows, and
 * sizes its own container to fit that list. The constructors call init, which inflates the child
 * layout, keeps references to its views and fills header texts from XML attributes. Titles can
 * later be replaced through setHeader and setColumnHeaders. initialiseList attaches a fresh
 * adapter and then sets the container height through getParentLayoutHeight, which converts dp to
 * pixels with getDpInPixels.
 */
package com.dortavik.zoomapp.customviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dortavik.zoomapp.R;
import com.dortavik.zoomapp.adapter.DepsViewAdapter;
import com.dortavik.zoomapp.model.DepsRelatedDTOs.AuditViewDTO;

import java.util.List;

public class TabularRecyclerViewLayout extends CoordinatorLayout {

    /**
     * All four sizing fields are in dp and are only turned into pixels by getDpInPixels when the
     * height is computed, so changing them after initialiseList has no effect until it is called
     * again.
     */
    public int heightOfOneRow = 50;
    public int minimumHeight = 100;
    public int maximumHeight = 400;
    public int thresholdListSize = 6;

    public TextView tvLayoutTitle;
    public TextView tvFirstColumnHeader;
    public TextView tvSecondColumnHeader;
    public TextView tvThirdColumnHeader;
    public RecyclerView rvDepsList;
    public ConstraintLayout clParentLayout;
    public DepsViewAdapter depsViewAdapter;

    public Context context;

    public TabularRecyclerViewLayout(Context context) {
        super(context);
        this.context = context;
        init(context, null);
    }

    public TabularRecyclerViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(context, attrs);
    }

    public void init(Context context, AttributeSet attrs) {

        setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing this with attachToRoot true adds the inflated children directly to this view, so
        // the findViewById lookups below search those children.
        View view = inflater.inflate(R.layout.custom_audit_deps_view, this, true);

        this.tvLayoutTitle = view.findViewById(R.id.tv_layout_header);
        this.tvFirstColumnHeader = view.findViewById(R.id.tv_first_column);
        this.tvSecondColumnHeader = view.findViewById(R.id.tv_second_column);
        this.tvThirdColumnHeader = view.findViewById(R.id.tv_third_column);
        this.rvDepsList = view.findViewById(R.id.rv_deps_details);
        this.clParentLayout = view.findViewById(R.id.cl_parent_layout);

        this.context = context;

        // Only attributes that actually have a value are visited by the index loop, so headers not
        // set in XML keep the text from the inflated layout.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.TabularRecyclerViewLayout);

        // Attribute indices within the TabularRecyclerViewLayout styleable
        for (int i = 0; i < array.getIndexCount(); i++) {
            int attr = array.getIndex(i);
            // Index 1 sets the title and indices 0, 2 and 3 set the first, second and third column
            // headers; any other index is ignored.
            switch (attr) {
                case 0:
                    tvFirstColumnHeader.setText(array.getString(array.getIndex(i)));
                    break;
                case 2:
                    tvSecondColumnHeader.setText(array.getString(array.getIndex(i)));
                    break;
                case 3:
                    tvThirdColumnHeader.setText(array.getString(array.getIndex(i)));
                    break;
                case 1:
                    tvLayoutTitle.setText(array.getString(array.getIndex(i)));
                    break;
            }
        }

        // The TypedArray must be recycled once read, and must not be read after this point.
        array.recycle();
    }

    public void setHeader(String title) {
        this.tvLayoutTitle.setText(title);
    }

    public void setColumnHeaders(String col1, String col2, String col3) {
        this.tvFirstColumnHeader.setText(col1);
        this.tvSecondColumnHeader.setText(col2);
        this.tvThirdColumnHeader.setText(col3);
    }

    /**
     * The list size at call time fixes the container height, so items added to the list later do
     * not resize it unless this is called again, which also replaces the adapter.
     */
    public void initialiseList(List<AuditViewDTO> depsInfoList) {
        this.rvDepsList.setLayoutManager(new LinearLayoutManager(context));
        this.depsViewAdapter = new DepsViewAdapter(context, depsInfoList);
        this.rvDepsList.setAdapter(depsViewAdapter);
        // Changing the height on the existing LayoutParams does not trigger a layout pass by
        // itself, which is why requestLayout follows.
        this.clParentLayout.getLayoutParams().height = getParentLayoutHeight(depsInfoList.size());
        this.clParentLayout.requestLayout();
    }

    /**
     * Heights grow by one row per item up to the threshold and are capped above it: 0 items give
     * 100 dp, 3 give 100 + 3 × 50 = 250 dp, 6 give 400 dp, and 7 or more also give 400 dp.
     */
    public int getParentLayoutHeight(int depsInfoListSize) {
        return depsInfoListSize > thresholdListSize ? getDpInPixels(maximumHeight) : getDpInPixels(minimumHeight + (heightOfOneRow * depsInfoListSize));
    }

    /**
     * Multiplies by the screen density and truncates, so 250 dp at density 2.0 gives 500 px and
     * 101 dp at 1.5 gives 151 px.
     */
    public int getDpInPixels(int dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int)(dp * scale);
    }


}
