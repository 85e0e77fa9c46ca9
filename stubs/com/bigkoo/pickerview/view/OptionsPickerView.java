// Stand-in for Android-PickerView (com.contrarywind:Android-PickerView, not served): a dialog with
// the custom layout and, in place of each wheel (one, or three for setNPicker), a single-choice list
// of the items below it.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.contrarywind.interfaces.IPickerViewData;

import java.util.List;

/**
 * Keeps each list's selected index in current, which item clicks, fill and setSelectOptions update
 * and returnData reports. It always opens as a dialog, whereas the library by default attaches the
 * picker to the activity's window unless dialog mode is set.
 */
public class OptionsPickerView<T> {
    private final OptionsPickerBuilder builder;
    private final Dialog dialog;
    private final LinearLayout content;
    private final ListView[] wheels = new ListView[3];
    private final int[] current = new int[3];

    public OptionsPickerView(OptionsPickerBuilder builder) {
        this.builder = builder;
        dialog = new Dialog(builder.context);
        dialog.setCanceledOnTouchOutside(builder.cancelable);
        content = new LinearLayout(builder.context);
        content.setOrientation(LinearLayout.VERTICAL);
        if (builder.layoutRes != 0) {
            View custom = LayoutInflater.from(builder.context).inflate(builder.layoutRes, content, false);
            content.addView(custom);
            if (builder.customListener != null) builder.customListener.customLayout(custom);
        }
        LinearLayout row = new LinearLayout(builder.context);
        for (int i = 0; i < 3; i++) {
            final int w = i;
            ListView wheel = new ListView(builder.context);
            wheel.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            wheel.setAdapter(new ArrayAdapter<String>(builder.context, android.R.layout.simple_list_item_single_choice));
            wheel.setOnItemClickListener((parent, view, position, id) -> {
                current[w] = position;
                if (builder.selectChangeListener != null) {
                    builder.selectChangeListener.onOptionsSelectChanged(current[0], current[1], current[2]);
                }
            });
            wheel.setVisibility(i == 0 ? View.VISIBLE : View.GONE);
            row.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            wheels[i] = wheel;
        }
        content.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.setContentView(content);
    }

    @SuppressWarnings("unchecked")
    private void fill(int w, List<?> items) {
        ArrayAdapter<String> adapter = (ArrayAdapter<String>) wheels[w].getAdapter();
        adapter.clear();
        for (Object item : items) {
            adapter.add(item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText() : String.valueOf(item));
        }
        if (current[w] >= items.size()) current[w] = 0;
        if (!items.isEmpty()) wheels[w].setItemChecked(current[w], true);
        wheels[w].setVisibility(View.VISIBLE);
    }

    public void setPicker(List<T> items) {
        fill(0, items);
    }

    public void setNPicker(List<?> options1, List<?> options2, List<?> options3) {
        fill(0, options1);
        fill(1, options2);
        fill(2, options3);
    }

    public void setSelectOptions(int option1, int option2, int option3) {
        int[] options = {option1, option2, option3};
        for (int w = 0; w < 3; w++) {
            if (options[w] < wheels[w].getCount()) {
                current[w] = options[w];
                wheels[w].setItemChecked(options[w], true);
            }
        }
    }

    public View findViewById(int id) {
        return content.findViewById(id);
    }

    public void returnData() {
        if (builder.optionsSelectListener != null) {
            // The fourth argument is always the first list here, while the library passes the view
            // recorded from its last click.
            builder.optionsSelectListener.onOptionsSelect(current[0], current[1], current[2], wheels[0]);
        }
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }
}
