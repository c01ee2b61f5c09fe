/*
 * Shows a spinner whose closed face is one comma-joined line of the selected item values, and on
 * tap opens a multi-choice dialog over the same item list. Checkbox clicks flip the selected flag
 * on the MultiSelectItem objects directly. Closing the dialog, by OK or by cancel, rebuilds the
 * face and reports the list to the listener. The listener may stop the dialog from opening.
 * Subclasses hook in through refreshItems and initListener, which each constructor calls, and
 * through configureDialog, which performClick calls. setItems must run before the dialog opens or
 * the selection is read, because items starts out null.
 */
package nl.weldatec.subtitle.downloader.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatSpinner;

import java.util.ArrayList;
import java.util.List;

import nl.weldatec.subtitle.downloader.R;
import nl.weldatec.subtitle.downloader.util.FirebaseUtility;

import org.apache.commons.lang.StringUtils;

public class MultiSelectSpinner extends AppCompatSpinner implements
        DialogInterface.OnMultiChoiceClickListener, DialogInterface.OnCancelListener {

    /**
     * Held by reference, so dialog clicks change these objects in place and the caller's list sees
     * the new selection.
     */
    private List<MultiSelectItem> items;
    private MultiSpinnerListener listener;

    public MultiSelectSpinner(Context context) {
        super(context);
        refreshItems();
        initListener();
    }

    public MultiSelectSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        refreshItems();
        initListener();
    }

    public MultiSelectSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        refreshItems();
        initListener();
    }

    /**
     * which is the row index, and it lines up with list order because performClick builds the rows
     * from items in order.
     */
    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
        items.get(which).setSelected(isChecked);
    }

    /**
     * Reached both from OK, whose handler cancels, and from back or outside dismissal, so every
     * close refreshes the face and notifies the listener.
     */
    public void onCancel(DialogInterface dialog) {
        setAdapter();
        if (listener != null) {
            listener.onItemsSelected(items);
        }
    }

    /**
     * Returns the text for the settings-overview
     */
    private String getSelectedItemsText() {
        // Values are shown, not keys. Two selected values A and B give "A, B", and no selection
        // gives an empty string.
        List<String> chosenSubTitles = new ArrayList<>();
        for (MultiSelectItem item : items) {
            if (item.isSelected()) {
                chosenSubTitles.add(item.getValue());
            }
        }
        return StringUtils.join(chosenSubTitles, ", ");
    }

    @Override
    public boolean performClick() {
        if (listener != null) {
            // A false return keeps the dialog closed and reports the click as not handled.
            if (!listener.onDialogOpened(items)) {
                return false;
            }
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.MyAlertDialogStyle);

        List<String> itemNames = new ArrayList<>();
        // Indexed in step with itemNames, so the dialog's first checks mirror each item's current
        // flag.
        boolean[] selected = new boolean[items.size()];
        int i = 0;
        for (MultiSelectItem itm : items) {
            itemNames.add(itm.getValue());
            selected[i] = itm.isSelected();
            i++;
        }
        builder.setMultiChoiceItems(itemNames.toArray(new String[0]),
                selected, this);
        builder.setPositiveButton(android.R.string.ok,
                new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        // cancel rather than dismiss, so the OnCancelListener runs and the
                        // selection is published.
                        dialog.cancel();
                    }
                });
        builder.setOnCancelListener(this);

        configureDialog(builder);

        // A finishing activity gets no dialog, but the click still counts as handled.
        if(getContext() instanceof  Activity && ((Activity) getContext()).isFinishing()){
            return true;
        }
        AlertDialog alertDialog = builder.create();
        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // getDimension already returns pixels, hence COMPLEX_UNIT_PX.
                float size = getResources().getDimension(R.dimen.text_size_small);
                alertDialog.getButton(DialogInterface.BUTTON_NEUTRAL).setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
                alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
            }
        });
        // If show fails, the error is logged and a toast is shown instead of a crash.
        try {
            alertDialog.show();
        }
        catch (Exception e){
            FirebaseUtility.logError(e, "", "MultiSelectSpinner");
            Toast.makeText(getContext(), "Could not show spinner, please contact developer", Toast.LENGTH_SHORT).show();
        }
        return true;
    }

    /**
     * Runs after the OK button and cancel listener are set, so an override can add to or replace
     * them.
     */
    protected void configureDialog(AlertDialog.Builder builder){
        //Stub method
    }

    public void setItems(List<MultiSelectItem> items) {
        this.items = items;
        setAdapter();
    }

    private void setAdapter() {
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(),
                R.layout.language_spinner_text, new String[]{getSelectedItemsText()});
        setAdapter(adapter);
    }

    public void setListener(MultiSpinnerListener listener) {
        this.listener = listener;
    }


    /**
     * Returns the keys of the selected items in list order, while the face text uses their values.
     */
    public List<String> getSelectedItems() {
        List<String> list = new ArrayList<>();
        for (MultiSelectItem item : items) {
            if (item.isSelected()) {
                list.add(item.getKey());
            }
        }
        return list;
    }

    protected void initListener() {
        //Sensible default implementation
    }

    public interface MultiSpinnerListener {
        boolean onDialogOpened(List<MultiSelectItem> items);

        void onItemsSelected(List<MultiSelectItem> items);
    }

    public void refreshItems() {
        //Sensible default implementation
    }
}
