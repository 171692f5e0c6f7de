/*
 * Shows a modal, non-cancelable consent dialog: two messages formatted with the app's label, a
 * list of permission entries, two clickable link phrases, and disagree and agree buttons. The host
 * calls the setters, and onCreate then finds the views, builds the list adapter from
 * permissionBeans, and formats the text. The list reference is handed to the adapter only once, in
 * onCreate, so setPermissionBeans must be called before the dialog is first shown. Disagree takes
 * two taps, tracked by isExit: the first switches to a warning state and the second calls the
 * disagree listener. Agree dismisses the dialog and then calls the agree listener.
 */
package com.cysano.common.permission.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.klinker.android.link_builder.Link;
import com.klinker.android.link_builder.LinkBuilder;
import com.cysano.adadapter.utils.ScreenUtils;
import com.cysano.adadapter.utils.SizeUtils;
import com.cysano.common.R;
import com.cysano.common.permission.bean.PermissionBean;

import java.util.List;

/**
 * Button taps come through the View.OnClickListener it implements, and link taps go through the
 * nested OnClickListener interface declared at the bottom.
 */
public class PrivacyPolicyDialog extends Dialog implements View.OnClickListener {
    private TextView messageTextView;
    private TextView messageBottomTextView;
    private TextView disagreeTextView;
    private TextView agreeTextView;
    private View.OnClickListener agreeListener;
    private View.OnClickListener disagreeListener;
    /**
     * These two use the nested interface, so they receive the text of the tapped link rather than
     * a View.
     */
    private OnClickListener userAgreementListener;
    private OnClickListener privacyPolicyListener;
    /**
     * False until the first disagree tap. Nothing sets it back, so the warning state lasts for the
     * life of this instance.
     */
    private boolean isExit;
    /**
     * Read by initPermissonRecyclerView during onCreate. Replacing it later does not change the
     * adapter, which keeps the reference it was given.
     */
    private List<PermissionBean> permissionBeans;
    private RecyclerView permissionRv;
    private static final String TAG = PrivacyPolicyDialog.class.getCanonicalName();

    /**
     * Declared as a non-static inner class so that it can call the enclosing dialog's getContext()
     * for inflation and toasts.
     */
    class PermissionAdapter extends RecyclerView.Adapter<PermissionAdapter.ViewHolder>{
        private List<PermissionBean> permissionBeans;
        @Override
        public int getItemCount() {
            // A null list gives zero rows, so onBindViewHolder is not reached for it.
            return permissionBeans !=null ? permissionBeans.size() : 0;
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            if (permissionBeans!=null){
                // Each row shows the bean's permissionMessage and permissionName fields in the
                // item layout's two TextViews.
                PermissionBean permissionBean = permissionBeans.get(position);
                holder.permissionMessage.setText(permissionBean.permissionMessage);
                holder.permissionName.setText(permissionBean.permissionName);
            }else {
                Toast.makeText(getContext(),"权限设置为空",Toast.LENGTH_SHORT).show();
            }
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView attaches the row itself. Passing the
            // parent still lets the row's layout params resolve against it.
            View view = LayoutInflater.from(getContext()).inflate(R.layout.permission_item_layout,parent,false);
            ViewHolder viewHolder = new ViewHolder(view);
            return viewHolder;
        }
        class ViewHolder extends RecyclerView.ViewHolder{
            private TextView permissionMessage;
            private TextView permissionName;
            /**
             * Both views are looked up once per holder and reused each time the holder is rebound.
             */
            public ViewHolder(View itemView) {
                super(itemView);
                permissionMessage = itemView.findViewById(R.id.permissionMessage);
                permissionName = itemView.findViewById(R.id.permissionName);
            }
        }
    }

    public PrivacyPolicyDialog(@NonNull Context context) {
        // The dialog uses RateDialogTheme; its window size is set separately in setBottomLayout.
        super(context, R.style.RateDialogTheme);
    }

    /**
     * Must run after onCreate has found the views. Both messages get the app label as their format
     * argument, but links are attached only to the top message.
     */
    private void configMesasgeTextView(){
        String appName = getAppName(getContext());
        String messageString = getContext().getString(R.string.tips_message, appName);
        messageTextView.setText(messageString+"");
        String messageBottomString = getContext().getString(R.string.tips_message2, appName);
        messageBottomTextView.setText(messageBottomString+"");

        // The link matches the text of R.string.protocol inside the message and forwards taps to
        // userAgreementListener.
        Link userAgreementLink = new Link(getContext().getString(R.string.protocol))
                .setTextColor(Color.parseColor("#43A5FF"))
                .setTextColorOfHighlightedLink(Color.parseColor("#0D3D0C"))
                .setHighlightAlpha(.4f)
                .setUnderlined(true)
                .setBold(true)
                .setOnClickListener(new Link.OnClickListener() {
                    @Override
                    public void onClick(String clickedText) {
                        // With no listener set, tapping the link does nothing.
                        if(userAgreementListener!=null){
                            userAgreementListener.onClick(clickedText);
                        }
                    }
                });
        Link privacyPolicyLink = new Link(getContext().getString(R.string.prolicy))
                .setTextColor(Color.parseColor("#43A5FF"))
                .setTextColorOfHighlightedLink(Color.parseColor("#0D3D0C"))
                .setHighlightAlpha(.4f)
                .setUnderlined(true)
                .setBold(true)
                .setOnClickListener(new Link.OnClickListener() {
                    @Override
                    public void onClick(String clickedText) {
                        if(privacyPolicyListener!=null){
                            privacyPolicyListener.onClick(clickedText);
                        }
                    }
                });
        // build applies the link spans to the message text as it stands now. The plain setText on
        // the first disagree tap replaces that text, so the warning message has no links.
        LinkBuilder.on(messageTextView)
                .addLink(userAgreementLink)
                .addLink(privacyPolicyLink)
                .build();

    }
    /**
     * Looks up the application's label resource id and resolves it to a string. Any exception,
     * such as a label given as a literal so labelRes is 0, is printed and the method returns null.
     */
    public static synchronized String getAppName(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();

            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);

            int labelRes = packageInfo.applicationInfo.labelRes;

            return context.getResources().getString(labelRes);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Wires the list with a vertical LinearLayoutManager, using whatever permissionBeans holds at
     * this moment.
     */
    private void initPermissonRecyclerView(){
        permissionRv = findViewById(R.id.permissionRv);
        PermissionAdapter permissionAdapter = new PermissionAdapter();
        permissionAdapter.permissionBeans = permissionBeans;
        permissionRv.setLayoutManager(new LinearLayoutManager(getContext()));
        permissionRv.setAdapter(permissionAdapter);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.disagree){
            // With no disagree listener, the button does nothing at all, not even the warning
            // step.
            if(disagreeListener!=null){
                // First tap shows the exit warning; second tap confirms
                if (isExit==false){
                    // The warning state swaps the top message and button text and hides both the
                    // list and the bottom message.
                    isExit = true;
                    messageTextView.setText(getContext().getString(R.string.tips_message1));
                    disagreeTextView.setText(getContext().getString(R.string.disagree_exit));
                    permissionRv.setVisibility(View.GONE);
                    messageBottomTextView.setVisibility(View.GONE);
                }else{
                    disagreeListener.onClick(v);
                }
            }
        }
        if (v.getId() == R.id.agree){
            if(agreeListener!=null){
                // The dialog is dismissed before the callback runs, so the callback always finds
                // it closed.
                dismiss();
                agreeListener.onClick(v);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.privacy_policy_layout);
        // With back and outside touches disabled, the only built-in way out is the agree button.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        messageTextView = findViewById(R.id.message);
        messageBottomTextView = findViewById(R.id.messageBottom);
        disagreeTextView = findViewById(R.id.disagree);
        agreeTextView = findViewById(R.id.agree);
        // The list and the message text both depend on the views found just above, so the order
        // matters.
        initPermissonRecyclerView();
        disagreeTextView.setOnClickListener(this);
        agreeTextView.setOnClickListener(this);
        configMesasgeTextView();
        // Runs after setContentView so it can adjust the dialog window's attributes.
        setBottomLayout();
    }

     public void setBottomLayout() {
        Window window = getWindow();
        if (window != null) {
            View decorView = window.getDecorView();
            decorView.setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = window.getAttributes();
            // The width is the screen width less 80dp; because the gravity is centre, that leaves
            // a 40dp margin on each side.
            lp.width = ScreenUtils.getScreenWidth(getContext()) - SizeUtils.dp2px(80,getContext());
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.gravity = Gravity.CENTER;
            window.setAttributes(lp);
            window.setGravity(Gravity.CENTER);
            window.setWindowAnimations(R.style.Animation_Bottom);
        }
    }
    /**
     * The button listeners are read when a tap happens, so they can be set at any time before the
     * user taps.
     */
    public void setOnAgreeTextViewClickLisenner(View.OnClickListener lisenner) {
        this.agreeListener = lisenner;
    }
    public void setOnDisagreeTextViewClickLisenner(View.OnClickListener lisenner) {
        this.disagreeListener = lisenner;
    }
    public void setOnPrivacyPolicyClickLisenner(OnClickListener lisenner) {
        this.privacyPolicyListener = lisenner;
    }
    public void setOnUserAgreementClickLisenner(OnClickListener lisenner) {
        this.userAgreementListener = lisenner;
    }

    /**
     * Only the reference is stored; the list is read in onCreate.
     */
    public void setPermissionBeans(List<PermissionBean> permissionBeans) {
        this.permissionBeans = permissionBeans;
    }

    /**
     * Receives the text of the link that was tapped, so one listener can tell the two links apart.
     */
    public interface OnClickListener{
        void onClick(String linkedString);
    }

}
