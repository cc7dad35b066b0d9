package app.dialog2;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import app.util.MusicPlayerUtils;

import running.tracker.gps.map.R;

public class MusicPermissionDialog extends AlertDialog implements View.OnClickListener {
	
	private Activity activity;
	
	public MusicPermissionDialog( Activity activity ) {
		super( activity );
		this.activity = activity;
		View view = LayoutInflater.from( activity ).inflate( R.layout.dialog_music_permission, null );
		view.findViewById( R.id.tv_confirm_button ).setOnClickListener( this );
		view.findViewById( R.id.tv_cancel_button ).setOnClickListener( this );
		( ( TextView ) view.findViewById( R.id.tv_prompt ) ).setText( activity.getString( 2131821399, activity.getString( 2131820609 ) ) );
		setOnDismissListener( new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss( DialogInterface dialog ) {
				MusicPermissionDialog.this.activity = null;
			}
		} );
		setView( view );
		setCanceledOnTouchOutside( false );
	}
	
	@Override
	public void onClick( View v ) {
		int id = v.getId();
		if( id == R.id.tv_confirm_button ) {
			final Activity host = activity;
			if( host == null ) {
				return;
			}
			MusicPlayerUtils.openListenerSettings( host );
		}
		dismiss();
	}
	
	@Override
	public void onStart() {
		super.onStart();
		Window window = getWindow();
		if( window != null ) {
			window.setLayout( ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT );
			window.setBackgroundDrawable( ContextCompat.getDrawable( getContext(), R.color.no_color ) );
		}
	}
}
