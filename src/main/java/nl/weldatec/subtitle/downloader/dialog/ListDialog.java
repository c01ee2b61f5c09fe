/*
 * Copies the items at construction and shows them through an adapter whose rows each carry a
 * remove label. Both the row tap and the remove tap hand the item string to the Listener. The
 * remove handler uses the dialog field, so create must have run before any remove label is
 * clicked.
 */
package nl.weldatec.subtitle.downloader.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import nl.weldatec.subtitle.downloader.R;

/**
 * Dialog builder listing items, each row with a remove button. Tapping an item reports it and
 * closes the dialog; the remove button reports the item and leaves closing to the listener.
 */
public class ListDialog extends AlertDialog.Builder {

    public interface Listener {
        void onItemSelected(DialogInterface dialog, String item);

        void onRemove(DialogInterface dialog, String item);
    }

    private AlertDialog dialog;

    public ListDialog(Context context, Collection<String> items, String removeText, Listener listener) {
        super(context, R.style.AlertDialogStyle);
        // Positions index this private copy, so later changes to the caller's collection do not
        // change which string a row reports. Row order follows the collection's iteration order.
        final List<String> list = new ArrayList<>(items);
        setAdapter(new ArrayAdapter<String>(context, R.layout.list_dialog_item, R.id.listDialogText, list) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                // super.getView fills listDialogText. The label text and its click handler are set
                // again on every call because convertView rows are reused for other positions.
                TextView remove = view.findViewById(R.id.listDialogRemove);
                remove.setText(removeText);
                // The lambda reads the dialog field at click time, not when the row is built. This
                // lets it see the dialog that create stores after setAdapter.
                remove.setOnClickListener(v -> listener.onRemove(dialog, list.get(position)));
                return view;
            }
        }, (d, which) -> listener.onItemSelected(d, list.get(which)));
    }

    @Override
    public AlertDialog create() {
        dialog = super.create();
        return dialog;
    }
}
