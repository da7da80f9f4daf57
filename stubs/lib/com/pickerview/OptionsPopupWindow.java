/*
 * Stand-in for the early Android-PickerView (com.pickerview, not served here): a bottom pop-up
 * that picks from one to three lists, optionally linked (the second list depends on the first
 * choice, the third on the first two). Each column is a single-choice ListView.
 */
package com.pickerview;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class OptionsPopupWindow extends PickerPopupWindow {

    /**
     * Receives the indexes of the chosen items; columns that are not shown report 0.
     */
    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int option2, int options3);
    }

    private static final int DEFAULT_VISIBLE_ITEMS = 5;
    private static final int ROW_HEIGHT_DP = 48;

    private final ListView[] wheels = new ListView[3];
    private final TextView[] labels = new TextView[3];

    private ArrayList<String> options1Items;
    private ArrayList<ArrayList<String>> options2Items;
    private ArrayList<ArrayList<ArrayList<String>>> options3Items;
    private boolean linkage;
    private int visibleItems = DEFAULT_VISIBLE_ITEMS;

    private OnOptionsSelectListener optionsSelectListener;
    private OnOptionsSelectListener optionsDeleteListener;

    public OptionsPopupWindow(Context context) {
        super(context);
        for (int i = 0; i < wheels.length; i++) {
            final int column = i;
            ListView wheel = new ListView(context);
            wheel.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            wheel.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (linkage && column < 2) {
                        refreshColumnsAfter(column);
                    }
                }
            });
            wheel.setVisibility(View.GONE);
            wheels[i] = wheel;
            columns.addView(wheel, new LinearLayout.LayoutParams(0, rowsHeight(), 1f));

            TextView label = new TextView(context);
            label.setGravity(Gravity.CENTER);
            label.setPadding(dp(4), 0, dp(8), 0);
            label.setVisibility(View.GONE);
            labels[i] = label;
            columns.addView(label, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    /** One column. */
    public void setPicker(ArrayList<String> optionsItems) {
        setPicker(optionsItems, null, null, false);
    }

    /** Two columns; with linkage the second shows options2Items.get(first choice). */
    public void setPicker(ArrayList<String> options1Items, ArrayList<ArrayList<String>> options2Items,
                          boolean linkage) {
        setPicker(options1Items, options2Items, null, linkage);
    }

    /**
     * Up to three columns (a null list leaves its column out). With linkage the second column
     * shows options2Items.get(first choice) and the third options3Items.get(first).get(second);
     * without it every column shows the first entry of its list of lists.
     */
    public void setPicker(ArrayList<String> options1Items, ArrayList<ArrayList<String>> options2Items,
                          ArrayList<ArrayList<ArrayList<String>>> options3Items, boolean linkage) {
        this.options1Items = options1Items;
        this.options2Items = options2Items;
        this.options3Items = options3Items;
        this.linkage = linkage;
        wheels[0].setVisibility(options1Items != null ? View.VISIBLE : View.GONE);
        wheels[1].setVisibility(options2Items != null ? View.VISIBLE : View.GONE);
        wheels[2].setVisibility(options3Items != null ? View.VISIBLE : View.GONE);
        fill(0, options1Items, 0);
        refreshColumnsAfter(0);
    }

    /**
     * Texts shown after each column; null shows none.
     */
    public void setLabels(String label1, String label2, String label3) {
        String[] texts = {label1, label2, label3};
        for (int i = 0; i < labels.length; i++) {
            labels[i].setText(texts[i]);
            labels[i].setVisibility(texts[i] != null && wheels[i].getVisibility() == View.VISIBLE
                    ? View.VISIBLE : View.GONE);
        }
    }

    public void setSelectOptions(int option1) {
        select(0, option1);
        refreshColumnsAfter(0);
    }

    public void setSelectOptions(int option1, int option2) {
        select(0, option1);
        refreshColumnsAfter(0);
        select(1, option2);
        refreshColumnsAfter(1);
    }

    public void setSelectOptions(int option1, int option2, int option3) {
        setSelectOptions(option1, option2);
        select(2, option3);
    }

    /**
     * How many rows of each column are in view at once.
     */
    public void setVisibleItem(int visibleItems) {
        this.visibleItems = visibleItems;
        for (ListView wheel : wheels) {
            ViewGroup.LayoutParams params = wheel.getLayoutParams();
            params.height = rowsHeight();
            wheel.setLayoutParams(params);
        }
    }

    public void setOnoptionsSelectListener(OnOptionsSelectListener optionsSelectListener) {
        this.optionsSelectListener = optionsSelectListener;
    }

    /**
     * Called with the current choice when the delete button (see setDeleteVisibility) is pressed.
     */
    public void setOnoptionsDeleteListener(OnOptionsSelectListener optionsDeleteListener) {
        this.optionsDeleteListener = optionsDeleteListener;
    }

    public void setDeleteVisibility(boolean visible) {
        deleteButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        for (ListView wheel : wheels) {
            int checked = wheel.getCheckedItemPosition();
            if (checked != ListView.INVALID_POSITION) {
                wheel.setSelectionFromTop(checked, dp(ROW_HEIGHT_DP) * (visibleItems / 2));
            }
        }
        super.showAtLocation(parent, gravity, x, y);
    }

    @Override
    void onConfirm() {
        report(optionsSelectListener);
    }

    @Override
    void onDelete() {
        report(optionsDeleteListener);
    }

    /** Nothing is reported while the first list is empty: there is nothing to choose. */
    private void report(OnOptionsSelectListener listener) {
        if (listener == null || options1Items == null || options1Items.isEmpty()) {
            return;
        }
        listener.onOptionsSelect(current(0), current(1), current(2));
    }

    private int current(int column) {
        if (wheels[column].getVisibility() != View.VISIBLE) {
            return 0;
        }
        int checked = wheels[column].getCheckedItemPosition();
        return checked == ListView.INVALID_POSITION ? 0 : checked;
    }

    /** Refills the columns to the right of column from the choices made so far. */
    private void refreshColumnsAfter(int column) {
        int first = current(0);
        if (column < 1 && options2Items != null) {
            fill(1, pick(options2Items, linkage ? first : 0), 0);
        }
        if (column < 2 && options3Items != null) {
            List<ArrayList<String>> thirdLists = pick(options3Items, linkage ? first : 0);
            fill(2, pick(thirdLists, linkage ? current(1) : 0), 0);
        }
    }

    private static <E> List<E> pick(List<? extends List<E>> lists, int index) {
        if (lists == null || index < 0 || index >= lists.size() || lists.get(index) == null) {
            return Collections.emptyList();
        }
        return lists.get(index);
    }

    private void fill(int column, List<String> items, int selected) {
        ListView wheel = wheels[column];
        List<String> rows = items == null ? Collections.<String>emptyList() : items;
        wheel.setAdapter(new ArrayAdapter<String>(context,
                android.R.layout.simple_list_item_single_choice, new ArrayList<String>(rows)));
        wheel.clearChoices();
        select(column, selected);
    }

    /** Checks row index of column, kept within the list; an empty column stays unchecked. */
    private void select(int column, int index) {
        ListView wheel = wheels[column];
        int count = wheel.getAdapter() == null ? 0 : wheel.getAdapter().getCount();
        if (count == 0) {
            return;
        }
        int row = Math.max(0, Math.min(count - 1, index));
        wheel.setItemChecked(row, true);
        wheel.setSelection(row);
    }

    private int rowsHeight() {
        return dp(ROW_HEIGHT_DP) * visibleItems;
    }
}
