package app.dialog2;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import app.databinding.SkipPlannedWorkoutDialogBinding;
import app.function.Function0;
import app.function.Function1;
import kotlin.Unit;
import app.util.NewAnalyticsHelper;
import app.util.ViewUtils;
import app.util2.StringDecoder;

public final class SkipDialogHelper {
	
	public static final Companion Companion = new Companion( ( DefaultConstructorMarker ) null );
	
	public static final class Companion {
		
		private Companion() {
		}
		
		public Companion( DefaultConstructorMarker marker ) {
			this();
		}
		
		/**
		 * @param context
		 * @param onSkip
		 * @param onContinue
		 */
		public void showSkipDialog( final Context context, final Function0< Unit > onSkip, final Function0< Unit > onContinue ) {
			Intrinsics.checkNotNullParameter( context, "context" );
			Intrinsics.checkNotNullParameter( onSkip, "onSkip" );
			Intrinsics.checkNotNullParameter( onContinue, "onContinue" );
			AlertDialog.Builder builder = new AlertDialog.Builder( context );
			SkipPlannedWorkoutDialogBinding binding = SkipPlannedWorkoutDialogBinding.inflate( LayoutInflater.from( context ), null, false );
			Intrinsics.checkNotNullExpressionValue( binding, StringDecoder.decode( "", "" ) );
			builder.setView( binding.getRoot() );
			AlertDialog dialog = builder.create();
			Intrinsics.checkNotNullExpressionValue( dialog, StringDecoder.decode( "", "" ) );
			Window window = dialog.getWindow();
			if( window != null ) {
				window.setBackgroundDrawable( new ColorDrawable( 0 ) );
			}
			TextView tvMessage = binding.tvMessage;
			Intrinsics.checkNotNullExpressionValue( tvMessage, StringDecoder.decode( "", "" ) );
			ViewUtils.setDebouncedClickListener$default( tvMessage, 0, new Function1(){
				@Override
				public final Object invoke( Object view ) {
					return (Unit) onContinueClick( context, dialog, onContinue, (View) view );
				}
			} , 1, (Object) null );
			TextView tvTitle = binding.tvTitle;
			Intrinsics.checkNotNullExpressionValue( tvTitle, StringDecoder.decode( "", "" ) );
			ViewUtils.setDebouncedClickListener$default( tvTitle, 0, new Function1(){
				@Override
				public final Object invoke( Object view ) {
					return (Unit) onSkipClick( context, dialog, onSkip, (View) view );
				}
			} , 1, (Object) null );
			binding.ivClose.setOnClickListener((new View.OnClickListener(){
				public final void onClick( View it ) {
					onCloseClick( context, dialog, it );
				}
			} ));
			dialog.setCancelable( true );
			NewAnalyticsHelper.sendEvent( context, StringDecoder.decode( "", "" ), StringDecoder.decode( "", "" ) );
			dialog.show();
		}
		
		private static final Unit onContinueClick( final Context context, final AlertDialog dialog, final Function0<Unit> onContinue, View view ) {
			Intrinsics.checkNotNullParameter( view, StringDecoder.decode( "", "" ) );
			NewAnalyticsHelper.sendEvent( context, StringDecoder.decode( "", "" ), StringDecoder.decode( "", "" ) );
			dialog.dismiss();
			onContinue.invoke();
			return Unit.INSTANCE;
		}
		
		private static final Unit onSkipClick( final Context context, final AlertDialog dialog, final Function0< Unit > onSkip, View view ) {
			Intrinsics.checkNotNullParameter( view, StringDecoder.decode( "", "" ) );
			NewAnalyticsHelper.sendEvent( context, StringDecoder.decode( "", "" ), StringDecoder.decode( "", "" ) );
			dialog.dismiss();
			onSkip.invoke();
			return Unit.INSTANCE;
		}
		
		private static final void onCloseClick( final Context context,  final AlertDialog dialog, View view ) {
			NewAnalyticsHelper.sendEvent( context, StringDecoder.decode( "", "" ), StringDecoder.decode( "", "" ) );
			dialog.dismiss();
		}
	}
}
