package app.dialog2;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.SwitchCompat;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.StringCompanionObject;
import app.databinding.LayoutDialogProfileCommonBinding;
import app.function.Function1;
import kotlin.Unit;
import app.media.PrefsHelper;
import app.media.UnitConverter;
import app.util.SettingsStore;
import app.util.ViewUtils;
import app.util.NumberFormatter;
import app.util2.StringDecoder;

import cn.carbswang.android.numberpickerview.library.NumberPickerView;

import java.util.Arrays;

import running.tracker.gps.map.R;

/**
 * Shows a settings dialog that allows selecting the step length used for distance tracking.
 * The widget adapts based on whether the user prefers imperial or metric units and provides
 * quick access to reset to the default estimate.
 */
public final class StepLengthDialog extends BaseBindingDialog {
	
	private static float squeezeValueMetric( float num, int decimalPlaces, boolean isImperial ) {
		float result = UnitConverter.convertRoundClamp( num, decimalPlaces, isImperial, 10, 100 );
		return result;
	}
	
	
	private float height;
	private float defaultStepLength;
	private float stepLength;
	// True when the unit type is 0: a single value picker is shown instead of feet and inches
	private boolean useMetric;
	private final Activity hostActivity;
	private String metricUnitLabel;
	private String imperialUnitLabel;
	
	private NumberPickerView feetPicker;
	private NumberPickerView inchPicker;
	private SwitchCompat switchButton;
	
	/**
	 * Creates a new step length dialog.
	 *
	 * @param activity Host activity used to resolve localized strings and save preferences.
	 */
	public StepLengthDialog( Activity activity ) {
		super( activity );
		hostActivity = activity;
		metricUnitLabel = "";
		imperialUnitLabel = "";
	}
	
	@Override
	public int getLayoutResId() {
		return R.layout.layout_dialog_profile_step_length;
	}
	
	/**
	 * Initializes all dialog widgets, labels, and listeners.
	 */
	@Override
	public void initViews() {
		LayoutDialogProfileCommonBinding binding = getBinding();
		if( binding != null ) {
			useMetric = NumberFormatter.getUnitType( getContext() ) == 0;
			metricUnitLabel = getContext().getString( 2131821853 );
			StringCompanionObject helper = StringCompanionObject.INSTANCE;
			String format = StringDecoder.decode( "", "" );
			Object[] args = new Object[]{ getContext().getString( 2131821854 ), getContext().getString( 2131821856 ) };
			imperialUnitLabel = String.format( format, Arrays.copyOf( args, 2 ) );
			Intrinsics.checkNotNullExpressionValue( imperialUnitLabel, StringDecoder.decode( "", "" ) );
			feetPicker = ( findViewById( R.id.value_picker_left ) );
			inchPicker = ( findViewById( R.id.value_picker_center ) );
			switchButton = findViewById( R.id.sc_button );
			binding.textDialogBody.setText( getContext().getString( 2131821728 ) );
			String fontFamily = getContext().getString( 2131821307 );
			Intrinsics.checkNotNullExpressionValue( fontFamily, StringDecoder.decode( "", "" ) );
			Typeface typeface = Typeface.create( fontFamily, Typeface.NORMAL );
			NumberPickerView pickerView = feetPicker;
			if( pickerView != null ) {
				pickerView.setContentTextTypeface( typeface );
			}
			NumberPickerView pickerView2 = inchPicker;
			if( pickerView2 != null ) {
				pickerView2.setContentTextTypeface( typeface );
			}
			TextView unitText = ( findViewById( R.id.tv_unit ) );
			TextView separatorText = ( findViewById( R.id.tv_point ) );
			View pickerView3 = feetPicker;
			if( pickerView3 != null ) {
				int visibility;
				if( useMetric ) {
					visibility = View.GONE;
				} else {
					visibility = View.VISIBLE;
				}
				pickerView3.setVisibility( visibility );
			}
			if( unitText != null ) {
				String unitLabel;
				if( useMetric ) {
					unitLabel = metricUnitLabel;
				} else {
					unitLabel = imperialUnitLabel;
				}
				unitText.setText( unitLabel );
			}
			if( separatorText != null ) {
				int visibility2;
				if( useMetric ) {
					visibility2 = View.GONE;
				} else {
					visibility2 = View.VISIBLE;
				}
				separatorText.setVisibility( visibility2 );
			}
			if( separatorText != null ) {
				separatorText.setText( StringDecoder.decode( "", "" ) );
			}
			if( !useMetric ) {
				setPickerRange( inchPicker, 0, 11 );
			}
			NumberPickerView pickerView4 = feetPicker;
			if( pickerView4 != null ) {
				pickerView4.setOnValueChangedListener(new NumberPickerView.OnValueChangeListener() {
					@Override
					public final void onValueChange(NumberPickerView numberPickerView, int oldValue, int newValue) {
						onFeetPickerChanged( StepLengthDialog.this, numberPickerView, oldValue, newValue );
					}
				} );
			}
			NumberPickerView pickerView5 = inchPicker;
			if( pickerView5 != null ) {
				pickerView5.setOnValueChangedListener(new NumberPickerView.OnValueChangeListener() {
					@Override
					public final void onValueChange(NumberPickerView numberPickerView, int oldValue, int newValue) {
						onInchPickerChanged( StepLengthDialog.this, numberPickerView, oldValue, newValue );
					}
				} );
			}
			height = NumberFormatter.getHeight( getContext() );
			defaultStepLength = PrefsHelper.scaleDistance( getContext(), height );
			stepLength = PrefsHelper.getConfiguredDistance( getContext() );
			applyStepLength( stepLength );
			boolean prefEnabled = SettingsStore.getBoolean( getContext(), StringDecoder.decode( "", "" ), true );
			SwitchCompat switchCompat = switchButton;
			if( switchCompat != null ) {
				switchCompat.setChecked( prefEnabled );
			}
			CompoundButton compoundButton = switchButton;
			if( compoundButton != null ) {
				compoundButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
						onSwitchChanged( StepLengthDialog.this, button, isChecked );
					}
				} );
			}
			float originalStepLength = stepLength;
			AppCompatImageView confirmButton = binding.imageTrailing;
			Intrinsics.checkNotNullExpressionValue( confirmButton, StringDecoder.decode( "", "" ) );
			ViewUtils.setDebouncedClickListener$default( confirmButton, 0, new Function1() {
				@Override
				public final Object invoke(Object obj) {
					return onSaveClick( StepLengthDialog.this, originalStepLength, ( View ) obj );
				}
			}, 1, null );
		}
	}
	
	@Override
	public boolean isCloseVisible() {
		return true;
	}
	
	private static void onFeetPickerChanged( StepLengthDialog dialog, NumberPickerView picker, int oldValue, int newValue ) {
		if( dialog.useMetric ) {
			dialog.stepLength = dialog.readInchValue();
		} else {
			dialog.stepLength = dialog.readStepLength();
			dialog.updatePickers( ( int ) dialog.stepLength );
		}
		dialog.resetSwitch();
	}
	
	private static void onInchPickerChanged( StepLengthDialog dialog, NumberPickerView picker, int oldValue, int newValue ) {
		dialog.stepLength = dialog.useMetric ? dialog.readInchValue() : dialog.readStepLength();
		dialog.resetSwitch();
	}
	
	/**
	 * Switching on restores the default step length.
	 */
	private static void onSwitchChanged( StepLengthDialog dialog, CompoundButton button, boolean isChecked ) {
		if( isChecked ) {
			dialog.stepLength = dialog.defaultStepLength;
			dialog.applyStepLength( dialog.stepLength );
		}
	}
	
	private static Unit onSaveClick( StepLengthDialog dialog, float originalStepLength, View view ) {
		if( !dialog.hostActivity.isFinishing() && !dialog.hostActivity.isDestroyed() ) {
			CompoundButton button = dialog.switchButton;
			boolean checked = button != null ? button.isChecked() : false;
			SettingsStore.putBoolean( dialog.getContext(), StringDecoder.decode( "", "" ), checked );
			SettingsStore.putLong( dialog.getContext(), StringDecoder.decode( "", "" ), System.currentTimeMillis() );
			NumberFormatter.saveStepStride( dialog.getContext(), dialog.stepLength, NumberFormatter.getUnitType( dialog.getContext() ) );
			BaseBindingDialog.ResultListener callback = dialog.getListener();
			if( callback != null ) {
				BaseBindingDialog.ResultListener.DefaultImpls.onResult$default( callback, !( originalStepLength == dialog.stepLength ), false, 2, null );
			}
			dialog.dismiss();
			return Unit.INSTANCE;
		}
		return Unit.INSTANCE;
	}
	
	private void setPickerRange( NumberPickerView picker, int min, int max ) {
		int count = max - min + 1;
		String[] displayValues = new String[ count ];
		for( int i = 0; i < count; i++ ) {
			displayValues[ i ] = String.valueOf( i + min );
		}
		if( picker != null ) {
			picker.setMinValue( 0 );
			picker.setMaxValue( 0 );
			picker.setDisplayedValues( displayValues );
			picker.setMinValue( min );
			picker.setMaxValue( max );
			picker.setDisplayedValues( displayValues );
		}
	}
	
	private void resetSwitch() {
		SwitchCompat compound = switchButton;
		if( compound != null ) {
			compound.setChecked( false );
		}
	}
	
	/**
	 * Sets the picker to the value, clamped to its range.
	 */
	private void setPickerValue( NumberPickerView picker, int value ) {
		if( picker != null ) {
			int minValue = picker.getMinValue();
			int maxValue = picker.getMaxValue();
			if( value < minValue ) {
				picker.setValue( minValue );
			} else if( value > maxValue ) {
				picker.setValue( maxValue );
			} else {
				picker.setValue( value );
			}
		}
	}
	
	/**
	 * Adjusts the inch range to the selected foot and selects the inch part of the value.
	 *
	 * @param value length in inches
	 */
	private void updatePickers( int value ) {
		int currentFoot = value / 12;
		if( feetPicker != null && feetPicker.getMaxValue() == currentFoot ) {
			int maxLength = ( int ) squeezeValueMetric( 350.0f, 0, true );
			setPickerRange( inchPicker, 0, maxLength % 12 );
			setPickerValue( inchPicker, value % 12 );
		} else {
			NumberPickerView picker = feetPicker;
			if( picker != null && picker.getMinValue() == currentFoot ) {
				int minLength = ( int ) squeezeValueMetric( 0.0f, 0, true ) % 12;
				setPickerRange( inchPicker, minLength, 11 );
				setPickerValue( inchPicker, value % 12 );
			} else {
				setPickerRange( inchPicker, 0, 11 );
				setPickerValue( inchPicker, value % 12 );
			}
		}
	}
	
	private void applyStepLength( float length ) {
		if( !useMetric ) {
			setPickerRange( feetPicker, ( int ) UnitConverter.cmToInches( 10.0f ) / 12, ( int ) UnitConverter.cmToInches( 100.0f ) / 12 );
			setPickerValue( feetPicker, ( int ) length / 12 );
			updatePickers( ( int ) length );
			setPickerValue( inchPicker, ( int ) length % 12 );
		} else {
			setPickerRange( inchPicker, 10, 100 );
			setPickerValue( inchPicker, ( int ) length );
		}
	}
	
	public int readStepLength() {
		NumberPickerView pickerView = feetPicker;
		int areaValue = ( pickerView != null ? pickerView.getValue() : 0 ) * 12;
		NumberPickerView pickerView2 = inchPicker;
		int value = areaValue + ( pickerView2 != null ? pickerView2.getValue() : 0 );
		int newValue = ( int ) squeezeValueMetric( value, 1, false );
		return newValue;
	}
	
	public int readInchValue() {
		NumberPickerView pickerView;
		pickerView = inchPicker;
		int result;
		if( pickerView != null ) {
			result = pickerView.getValue();
		} else {
			result = 0;
		}
		return result;
	}
	
}
