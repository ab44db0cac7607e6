/*
 * Shows the app's navigation menu as a fragment and forwards each menu choice to the host
 * activity. onAttach casts the host to MenuListener, and every click listener relies on that cast.
 * onCreate reads the creation arguments, picks the analytics page name and logs a screen view.
 * onCreateView inflates the layout, binds the views and wires each entry to send a click event
 * under that page name before calling the matching host callback. setOffLineMode touches the views
 * bound in onCreateView, so it can only run after the view exists.
 */
package com.lordalin.es.miwifi.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.lordalin.es.miwifi.Flavor;
import com.lordalin.es.miwifi.R;
import com.lordalin.es.miwifi.managers.AnalyticsManager;

public class OptionsMenu extends Fragment {

    private ImageButton closeButtonTop;
    private View my_network;
    private View networkView;
    private View my_devices;
    private TextView my_tools;
    private View toolsView;
    private TextView my_security;
    private View securityView;
    private View my_account;
    /**
     * Host activity, set in onAttach and called by every click listener.
     */
    private MenuListener mCallback;
    /**
     * Set from the arguments and used only to choose pageName.
     */
    boolean bottomMenuPressed;
    String pageName;
    String screenName;
    /**
     * Set from the OFFLINE_MENU argument in onCreate or by setOffLineMode.
     */
    private boolean offlineMode = false;

    /**
     * Passes null, so no OFFLINE_MENU key is written and onCreate falls back to false.
     */
    public static OptionsMenu newInstance(boolean isBottomMenuPressed) {
        return newInstance(isBottomMenuPressed, null);
    }

    /**
     * OFFLINE_MENU is stored only when the caller passes a non-null value, so a null leaves the
     * key absent.
     */
    public static OptionsMenu newInstance(boolean isBottomMenuPressed, Boolean connectedAndOffline) {
        OptionsMenu fragment = new OptionsMenu();
        Bundle b = new Bundle();
        b.putBoolean("BOTTOM_MENU_PRESSED", isBottomMenuPressed);
        if (connectedAndOffline != null) {
            b.putBoolean("OFFLINE_MENU", connectedAndOffline);
        }
        fragment.setArguments(b);

        return fragment;
    }

    public interface MenuListener {
        public void onOpenMyNetwork();

        public void onOpenTools();

        public void onOpenDevices();

        public void onCloseOptionsMenu();

        public void openMySecurity();

        public void openMyAccount();
    }

    /**
     * The cast runs before super.onAttach, so a host that does not implement MenuListener fails
     * here with its own name in the message.
     */
    @Override
    public void onAttach(Activity activity) {

        // Verify that the host activity implements the callback interface
        try {
            // Instantiate the MenuListener so we can send events to the host
            mCallback = (MenuListener) activity;
        } catch (ClassCastException e) {
            // The activity doesn't implement the interface, throw exception
            throw new RuntimeException(activity
                    + " must implement MenuListener!");
        }

        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When there are no arguments, or they lack BOTTOM_MENU_PRESSED, bottomMenuPressed stays
        // false and offlineMode is not read. Because the key is checked first, the default of true
        // is never used.
        if (this.getArguments() != null && this.getArguments().containsKey("BOTTOM_MENU_PRESSED")) {
            bottomMenuPressed = this.getArguments().getBoolean("BOTTOM_MENU_PRESSED", true);
            this.offlineMode = this.getArguments().getBoolean("OFFLINE_MENU", false);
        }

        screenName = this.getClass().getSimpleName();
        // true gives "Menu" and false gives "Menu2". The same string is the page label for every
        // click event sent from this menu.
        pageName = bottomMenuPressed ? "Menu" : "Menu2";
        AnalyticsManager.sendScreenViewEvent(pageName, screenName);
    }

    /**
     * my_tools and my_security are bound in onCreateView, so calling this before the view exists
     * reaches null views.
     */
    public void setOffLineMode(boolean offlineMode) {
        this.offlineMode = offlineMode;
        if (offlineMode) {
            // 255 × 0.41 = 104.55, which the cast truncates to an alpha of 104, roughly 41%
            // opacity.
            int opacityLevel = (int) (255 * 0.41f);
            my_tools.setTextColor(my_tools.getTextColors().withAlpha(opacityLevel));
            my_security.setTextColor((my_security.getTextColors().withAlpha(opacityLevel)));

        } else {
            // Turning offline mode off replaces the label colours with plain white instead of
            // restoring their earlier alpha.
            my_tools.setTextColor(getResources().getColor(R.color.white));
            my_security.setTextColor(getResources().getColor(R.color.white));
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.activity_options_menu, container, false);
        closeButtonTop = (ImageButton) v.findViewById(R.id.closeButtonTop);
        my_network = v.findViewById(R.id.my_network);
        networkView = v.findViewById(R.id.network_view);
        my_devices = v.findViewById(R.id.my_devices);
        my_tools = (TextView) v.findViewById(R.id.my_tools);
        toolsView = v.findViewById(R.id.tools_view);
        my_security = (TextView) v.findViewById(R.id.my_security);
        securityView = v.findViewById(R.id.security_view);
        my_account = v.findViewById(R.id.my_account);

        // The security entry is forced visible only for these three flavors; elsewhere it keeps
        // whatever visibility the layout gives it.
        if (Flavor.isArgentina() || Flavor.isSpain() || Flavor.isChile()) {
            my_security.setVisibility(View.VISIBLE);
            securityView.setVisibility(View.VISIBLE);
        }

        // Each listener sends its analytics event before calling the host, so the event is logged
        // even if the host then replaces this fragment.
        my_network.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsManager.sendSimpleClickEvent(pageName, "MiRed");
                mCallback.onOpenMyNetwork();
            }
        });
        my_devices.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsManager.sendSimpleClickEvent(pageName, "MisDispositivos");
                mCallback.onOpenDevices();
            }
        });
        my_tools.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsManager.sendSimpleClickEvent(pageName,"MisHerramientas");
                mCallback.onOpenTools();
            }
        });
        my_security.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsManager.sendSimpleClickEvent(pageName, "MiSeguridad");
                mCallback.openMySecurity();
            }
        });

        my_account.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsManager.sendSimpleClickEvent(pageName, "AcercaDe");
                mCallback.openMyAccount();
            }
        });
        closeButtonTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsManager.sendSimpleClickEvent(pageName, "CierreMenu");
                mCallback.onCloseOptionsMenu();
            }
        });

        setButtonVisibility();
        return v;
    }

    private void setButtonVisibility() {
        closeButtonTop.setVisibility(View.VISIBLE);
    }
}
