package com.dorvedor.pintu;

import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.dorvedor.pintu.event.OOMEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Base of the app's activities: banner slot, toasts, and the low-memory event.
 */
public class CZBaseActivity extends AppCompatActivity {

    protected ViewGroup mBannerContainer;

    // The activity resumed last, the one in front: it alone answers low memory.
    private static CZBaseActivity sFront;

    public ViewGroup getBannerView() {
        return null;
    }

    // No ad network is rebuilt: a plain "AD" placeholder stands in for the banner.
    protected void showBannerAd() {
        ViewGroup banner = getBannerView();
        if (banner == null)
            return;
        TextView ad = new TextView(this);
        ad.setText("AD");
        banner.addView(ad);
    }

    public void showToast(String text) {
        showToast(text, Toast.LENGTH_SHORT);
    }

    public void showToast(String text, boolean longDuration) {
        showToast(text, longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
    }

    public void showToast(String text, int duration) {
        Toast.makeText(this, text, duration).show();
    }

    public void showToast(View view) {
        Toast toast = new Toast(this);
        toast.setView(view);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        sFront = this;
    }

    // Android calls onLowMemory on every live activity: only the one in front posts, so each
    // low-memory callback gives one OOMEvent.
    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if (sFront == this)
            EventBus.getDefault().post(new OOMEvent());
    }
}
