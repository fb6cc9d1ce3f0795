/*
 * Lists the alarm sounds and lets the user pick one, storing the choice as a list position through
 * SoundSettings and playing a preview. Each row's click saves its position, rebinds all rows so
 * the mark moves, and then calls playSelectedSound, which reads the saved choice, so the save must
 * come first. The single preview player is released when the screen is left with back.
 */
package com.soldevel.touch;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ads.AppUtils;
import app.ads.DebugLog;

import java.util.ArrayList;
import java.util.List;

public class SoundActivity extends Activity {

    RecyclerView soundList;
    /**
     * Replaced in onCreate by the names from SoundSettings; their order matches the resource ids
     * there, so a position is also a sound id.
     */
    List<String> sounds = new ArrayList<>();
    SoundAdapter adapter;
    /**
     * The current preview player; null before the first pick and after back releases it.
     */
    MediaPlayer mediaPlayer;

    /**
     * Stops and releases any previous preview before playing the newly selected sound.
     */
    void playSelectedSound() {
        try {
            if (mediaPlayer != null) {
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
            }

            DebugLog.logDebug("sound_id", "" + SoundSettings.getSoundResId());

            // MediaPlayer.create returns null when the resource cannot be prepared, and start then
            // throws; the catch keeps the screen running without a preview.
            mediaPlayer = MediaPlayer.create(this, SoundSettings.getSoundResId());
            mediaPlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // After super finishes the activity, the preview is stopped and released so it does not
        // keep playing.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_sound);

        sounds = SoundSettings.getSoundNames();

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        TextView titleTextView = findViewById(R.id.title_text_view);
        titleTextView.setTypeface(SoundSettings.getTitleTypeface());

        soundList = findViewById(R.id.sound_recycler_view);
        soundList.setLayoutManager(new LinearLayoutManager(this));

        adapter = new SoundAdapter();
        soundList.setAdapter(adapter);
    }

    class SoundAdapter extends RecyclerView.Adapter<SoundViewHolder> {

        @Override
        public int getItemCount() {
            return sounds.size();
        }

        @Override
        public SoundViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(SoundActivity.this).inflate(R.layout.sound_item, parent, false);
            return new SoundViewHolder(view);
        }

        @Override
        public void onBindViewHolder(SoundViewHolder holder, int position) {
            holder.nameLabel.setText(sounds.get(position));
            // Marks the row whose position equals the saved sound id; the default of 0 marks the
            // first row.
            holder.indicatorImage.setBackgroundResource(SoundSettings.getSoundId() == position ? R.drawable.choosen : R.drawable.unchoosen);

            holder.rowView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Uses the position from bind time, which stays valid because the list is not
                    // changed while shown.
                    SoundSettings.setSoundId(position);
                    // Rebinds every row so the old mark is cleared and the new one is shown.
                    adapter.notifyDataSetChanged();
                    playSelectedSound();

                    AppUtils.logEvent("SoundSettings_Sound_Item_Clicked");
                }
            });
        }
    }

    class SoundViewHolder extends RecyclerView.ViewHolder{
        public TextView nameLabel;
        public View rowView;
        public ImageView indicatorImage;

        public SoundViewHolder(View itemView) {
            super(itemView);

            nameLabel = itemView.findViewById(R.id.sound_name_label);
            // Loads the bold font again for every holder created.
            nameLabel.setTypeface(SoundSettings.getTitleTypeface());
            rowView = itemView;
            indicatorImage = itemView.findViewById(R.id.indicator_image_view);
        }
    }
}
