package app.dialog2;

import kotlin.jvm.internal.DefaultConstructorMarker;
import app.databinding.LogoutDialogBinding2;
import app.sync.AccountManager;
import kotlin.text.StringsKt;
import app.util.DebouncedClickListener;
import app.util.LogUtils;
import app.util.ScreenUtils;
import app.util.AppContexts;
import app.util2.StringDecoder;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.UserInfo;

import java.util.ArrayList;
import java.util.List;

import running.tracker.gps.map.R;

/**
 * Exit Account Dialog
 * Handles user's exit account request
 */
public final class LogoutDialog extends BaseFullDialog {
	
	public static final String TAG = StringDecoder.decode( "", "" );
	
	public static final Companion Companion = new Companion( ( DefaultConstructorMarker ) null );
	
	private final Activity activity;
	private DeleteAccountDialog loadingDialog;
	private LogoutListener listener;
	private LogoutDialogBinding2 binding;
	
	public LogoutDialog( Activity activity ) {
		super( activity );
		this.activity = activity;
		setContentView( R.layout.layout_logout_dialog );
	}
	
	@Override
	public void setContentView( int layoutResID ) {
		LogoutDialogBinding2 root = LogoutDialogBinding2.inflate( LayoutInflater.from( getContext() ) );
		binding = root;
		super.setContentView( root.getRoot() );
		
		binding.ivCloseLogout.setOnClickListener( view -> {
			dismiss();
		} );
		
		binding.tvDelete.setOnClickListener(new DebouncedClickListener() {
			@Override
			public void onThrottledClick(View v) {
				handleLogoutClick();
			}
		});
		FirebaseUser firebaseUser = AccountManager.getFirebaseUser( activity );
		CharSequence displayName = AccountManager.getUserDisplayName( firebaseUser, activity );
		if( firebaseUser != null ) {
			if( displayName == null || displayName.length() == 0 ) {
				binding.tvAccount.setVisibility( View.GONE );
			} else {
				binding.tvAccount.setVisibility( View.VISIBLE );
				binding.tvAccount.setText( displayName );
			}
			AppContexts.loadUserAvatar( activity, ScreenUtils.dpToPx( activity, 60.0f ), binding.ivAccountLogout );
			CharSequence email = firebaseUser.getEmail();
			if( email == null || email.length() == 0 ) {
				binding.tvSubTitle.setVisibility( View.GONE );
			} else {
				binding.tvSubTitle.setVisibility( View.VISIBLE );
				binding.tvSubTitle.setText( email );
			}
		}
		binding.tvLogout.setOnClickListener( view -> {
			showLogoutConfirm();
		} );
		binding.tvCancel.setOnClickListener( view -> {
			dismiss();
		} );
		updateProviderIcon();
	}
	
	private void handleLogoutClick() {
		startLogout();
	}
	
	private void startLogout() {
		// Close this dialog
		dismiss();
		// Create and show the follow-up dialog
		loadingDialog = new DeleteAccountDialog( activity );
		loadingDialog.setCallback( listener );
		if( loadingDialog != null ) {
			loadingDialog.show();
		}
		LogUtils.notice( StringDecoder.decode( "", "" ) );
	}
	
	public void setListener( LogoutListener listener ) {
		this.listener = listener;
	}
	
	
	/// Show logout confirmation dialog
	private void showLogoutConfirm() {
		dismiss();  // Close current dialog
		AlertDialog.Builder builder = new AlertDialog.Builder( getContext(), R.style.TransparentDialog );
		View view = LayoutInflater.from( getContext() ).inflate( R.layout.layout_dialog_log_out, null );
		builder.setView( view );
		AlertDialog dialog = builder.create();
		
		// Set dialog window size
		Window window = dialog.getWindow();
		if( window != null ) {
			window.setLayout( WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT );
		}
		if( window != null ) {
			window.setGravity( Gravity.CENTER );
		}
		
		View view1 = view.findViewById( R.id.tv_logout );
		if( view1 != null ) {
			view1.setOnClickListener( v -> {
				dialog.dismiss();
				if( listener != null ) {
					listener.onLogoutConfirmed();
				}
			} );  // Confirm
		}
		
		View view2 = view.findViewById( R.id.tv_cancel );
		if( view2 != null ) {
			view2.setOnClickListener( v -> {
				// Cancel logout confirmation, no additional logic
				dialog.dismiss();
			} );  // Cancel
		}
		
		dialog.show();
		LogUtils.notice( StringDecoder.decode( "", "" ) );
	}
	
	/// Dynamically load corresponding icon based on user login method
	private void updateProviderIcon() {
		FirebaseUser currentUser = AccountManager.getFirebaseUser( getContext() );
		if( currentUser == null ) {
			return;
		}
		String providerId = "";
		List< ? extends UserInfo > providerData = currentUser.getProviderData();
		ArrayList< ? extends UserInfo > providers = ( ArrayList< ? extends UserInfo > ) providerData;
		for( UserInfo userInfo : providers ) {
			String id = userInfo.getProviderId();
			if( TextUtils.equals( id, StringDecoder.decode( "", "" ) ) ) {
				providerId = id;
				break;  // Preferred provider found, exit loop
			} else if( TextUtils.equals( id, StringDecoder.decode( "", "" ) ) ) {
				providerId = id;
			}
		}
		// Use View Binding to set icon
		if( binding == null ) {
			return;
		}
		if( StringsKt.contains(providerId, StringDecoder.decode( "", "" ), false) ) {
			binding.ivType.setImageResource( R.drawable.ic_google_tips );
		} else if( StringsKt.contains(providerId, StringDecoder.decode( "", "" ), false) ) {
			binding.ivType.setImageResource( R.drawable.ic_facebook_tips );
		}
	}
	
	public static final class Companion {
		
		public Companion( DefaultConstructorMarker marker ) {
			this();
		}
		
		private Companion() {
		}
	}
	
	public interface LogoutListener {
		void onLogoutConfirmed();  // Confirm logout
		
		void onLogoutFailed(Exception e);
		
		void onCancelled();
	}
	
}
