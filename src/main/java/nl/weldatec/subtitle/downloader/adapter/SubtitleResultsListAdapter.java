/*
 * Adapter that builds one list row per SubtitleDto. The row shows the language name and the
 * trimmed version text, and a synced marker when the subtitle reports sync.
 */
package nl.weldatec.subtitle.downloader.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import nl.weldatec.subtitle.downloader.R;
import nl.weldatec.subtitles.core.domain.SubtitleDto;

import org.apache.commons.lang.StringUtils;

public class SubtitleResultsListAdapter extends AbstractListAdapter<SubtitleDto> {

    @Override
    public String getItemText(SubtitleDto subtitleHit) {
        // Returns an empty string for every item; all row text is set in getView.
        return "";
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        // position must be a valid index into getData().
        SubtitleDto subtitle = getData().get(position);
        LayoutInflater inflater = (LayoutInflater) viewGroup.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new row is inflated on every call with no parent, so each row starts with the layout's
        // own defaults and only the synced case needs changing.
        RelativeLayout v = (RelativeLayout) inflater.inflate(R.layout.subtitle_result_item, null);
        v.setBackgroundResource(R.drawable.background_list_item_2);
        TextView textViewSubtitleLanguage = v.findViewById(R.id.textViewSubtitleLanguage);
        // Shows the language's name(); a null language would throw here.
        textViewSubtitleLanguage.setText(subtitle.getLanguage().name());
        TextView textViewSubtitleVersion = v.findViewById(R.id.textViewSubtitleVersion);
        // StringUtils.trim strips surrounding whitespace and returns null for null input instead
        // of throwing.
        textViewSubtitleVersion.setText(StringUtils.trim(subtitle.getVersion()));
        if(subtitle.isSync()){
            v.findViewById(R.id.subtitleSynced).setVisibility(View.VISIBLE);
        }
        return v;
    }
}
