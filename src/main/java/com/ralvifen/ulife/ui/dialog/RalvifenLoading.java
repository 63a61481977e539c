package com.ralvifen.ulife.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.ralvifen.ulife.R;

import java.lang.ref.WeakReference;

/**
 * A loading indicator that cannot be cancelled and uses the same layout as LoadingDialog. close()
 * dismisses it only while it is showing. The context is held weakly and read back only when the
 * layout is inflated.
 */
public class RalvifenLoading extends Dialog {

    private WeakReference<Context> mContext;
    public RalvifenLoading(Context context) {
        super(context, R.style.LoadingDialog);

        mContext = new WeakReference<Context>(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(mContext.get()).inflate(R.layout.loading_ralvifen, null);
        setContentView(view);
        // Neither the back key nor outside taps close it; only close() or dismiss() do.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    public void close() {
        if (this.isShowing()) {
            this.dismiss();
        }
    }
}
