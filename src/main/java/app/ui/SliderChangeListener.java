/*
 * Reports a volume slider's new value to SettingAdapter's Listener only when a drag ends, then
 * stops all sounds and speaks one prompt from AlertSettings.VoicePromptTable; the start and
 * progress callbacks do nothing.
 */
package app.ui;

import android.content.Context;
import android.widget.SeekBar;

import announce.Announcer;
import app.util.AlertSettings;
import listitem.SettingItem;

/**
 * 滑动条松手后回调新值并播放语音提示
 */
public final class SliderChangeListener implements SeekBar.OnSeekBarChangeListener {

    final SettingItem.VolumeItem volumeItem;
    final SettingAdapter this$0;
    final SettingAdapter.SliderHolder sliderHolder;

    SliderChangeListener(SettingItem.VolumeItem $volumeItem,
                         SettingAdapter $this,
                         SettingAdapter.SliderHolder $sliderHolder) {
        this.volumeItem = $volumeItem;
        this.this$0 = $this;
        this.sliderHolder = $sliderHolder;
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // A null SeekBar counts as progress 0; a drag ending on the volume captured at bind does
        // nothing, e.g. moving 5 to 7 and back to 5 reports nothing.
        if (this.volumeItem.getVolume() == (seekBar != null ? seekBar.getProgress() : 0)) {
            return;
        }
        int volume = seekBar != null ? seekBar.getProgress() : 0;
        this.this$0.getListener().onSliderChanged(this.volumeItem.getId(), volume);

        Context context = SettingAdapter.SliderHolder.getBinding(this.sliderHolder)
                .getRoot().getContext();
        // Sounds are stopped first, so the prompt doesn't overlap whatever was playing.
        AlertSettings.stopAllSounds(context);
        Announcer.Companion.speak(context, AlertSettings.VoicePromptTable.getPromptText(context, 8, 1), true);
    }
}
