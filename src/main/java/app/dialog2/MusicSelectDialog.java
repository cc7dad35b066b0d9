package app.dialog2;

import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ResolveInfo;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.MusicListAdapter;

import java.util.List;

import running.tracker.gps.map.R;

public class MusicSelectDialog extends AlertDialog {
	
	private RecyclerView musicList;
	private MusicSelectListener listener;
	
	public MusicSelectDialog( Context context ) {
		super( context );
		View v = LayoutInflater.from( context ).inflate( R.layout.dialog_music_select, null );
		musicList = v.findViewById( R.id.rv_music_list );
		musicList.setLayoutManager( new LinearLayoutManager( context ) );
		setView( v );
		setCanceledOnTouchOutside( true );
		setOnDismissListener( new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss( DialogInterface dialog ) {
				listener = null;
			}
		} );
	}
	
	@Override
	public void onStart() {
		super.onStart();
		Window window = getWindow();
		if( window != null ) {
			window.setLayout( ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT );
			window.setGravity( Gravity.BOTTOM );
			window.setBackgroundDrawable( ContextCompat.getDrawable( getContext(), R.color.no_color ) );
		}
	}
	
	/**
	 * Limits the dialog to half of the screen height.
	 */
	@Override
	public void onWindowFocusChanged( boolean hasFocus ) {
		super.onWindowFocusChanged( hasFocus );
		if( hasFocus ) {
			Window window = getWindow();
			if( window != null ) {
				DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
				int height = window.getDecorView().getHeight();
				if( height > dm.heightPixels / 2 ) {
					window.setLayout( ViewGroup.LayoutParams.MATCH_PARENT, ( int ) ( dm.heightPixels / 2 ) );
				}
			}
		}
	}
	
	public MusicSelectDialog setMusicItems( Context context, List< ResolveInfo > musics ) {
		if( context != null && musicList != null && musics != null ) {
			MusicListAdapter adapter = new MusicListAdapter( context, this, musics, listener );
			musicList.setAdapter( adapter );
		}
		return this;
	}
	
	public MusicSelectDialog setMusicSelectListener( MusicSelectListener listener ) {
		this.listener = listener;
		return this;
	}
	
	public interface MusicSelectListener {
		public void onMusicSelected( String activityClass );
	}
	
}
