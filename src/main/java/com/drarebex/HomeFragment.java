/*
 * Builds the home screen: onCreateView inflates f_cate_list, finds its cards and layouts, and
 * gives each a click handler that starts another activity or switches a MainActivity page, then
 * calls loadSlider. Several handlers first read the stored phone under tell_location_adm_loc_abs
 * and show MainActivity.loginDialog when it is empty. loadSlider sends a multipart POST and, on a
 * JSON array reply, copies entries with id 1 to 3 into the slideId, slideClick and slidePic
 * fields. addSliderImages then adds three slides and a listener that maps each position's click
 * code to an action. Much of the work uses static state in MainActivity, Splash and
 * MenuListFragment, and many exceptions end in empty catch blocks.
 */
package com.drarebex;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.afollestad.materialdialogs.MaterialDialog;
import com.koushikdutta.async.http.AsyncHttpClient;
import com.koushikdutta.async.http.AsyncHttpPost;
import com.koushikdutta.async.http.AsyncHttpRequest;
import com.koushikdutta.async.http.AsyncHttpResponse;
import com.koushikdutta.async.http.body.MultipartFormDataBody;

import ir.apend.slider.model.Slide;
import ir.apend.slider.ui.Slider;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeFragment extends Fragment {
    /**
     * Both static lists are replaced with empty lists every time onCreateView(...) runs.
     */
    public static List<HashMap<String, Object>> bannerItems;
    public static List<HashMap<String, Object>> menuItems;
    /**
     * Rebuilt on each onCreateView from the alert_show_use_emtiaz layout, with cancelable set.
     */
    MaterialDialog emtiazDialog;
    /**
     * Working slot for loadSlider's parse loop; after a full parse it refers to the last array
     * element.
     */
    JSONObject currentSlide;
    CardView createShopCard;

    /**
     * Rebuilt on each onCreateView; tapping its txt_login_alert text dismisses it and then starts
     * Login.
     */
    MaterialDialog loginDialog;
    CardView buyGameCard;
    TextView loginAlertText;
    RelativeLayout supportLayout;
    RelativeLayout learnLayout;
    RelativeLayout learnUserLayout;
    RelativeLayout newAdsLayout;
    TextView titleText;
    TextView topRestText;
    Typeface typeface;
    LinearLayout newPlusLayout;
    LinearLayout menuUserLayout;
    LinearLayout newAdsBar;
    View rootView;
    Slider slider;
    List<Slide> sliderItems;
    int slideIndex = 0;
    /**
     * The slideId/slidePic/slideClick fields are set by loadSlider for ids "1" to "3". Any id the
     * server does not send leaves its fields null, and its click code empty, so a tap on it does nothing.
     */
    String slideId1;
    String slidePic1;
    String slideId2;
    String slidePic2;
    String slideId3;
    String slidePic3;
    /**
     * Initialised to an empty string rather than null, so the slider listener's toString().equals
     * checks do not throw for an id the server never sent.
     */
    String slideClick1 = "";
    String slideClick2 = "";
    String slideClick3 = "";

    /**
     * Appends three items at positions 0, 1 and 2. Only onCreateView(...) resets sliderItems, so each call
     * adds three more entries.
     */
    private void addSliderImages(String pic1, String pic2, String pic3) {
        // addSliderImages is called from a runnable already on the UI thread, where runOnUiThread
        // runs the action at once instead of queueing it.
        MainActivity.activity.runOnUiThread(new Runnable() {
            public void run() {
                // All three slides use the slider_image_corner dimension in pixels; a pic is null
                // when the server sent no slide with that id, and it is passed on unchanged.
                HomeFragment.this.sliderItems.add(new Slide(0, pic1, HomeFragment.this.getResources().getDimensionPixelSize(R.dimen.slider_image_corner)));
                HomeFragment.this.sliderItems.add(new Slide(1, pic2, HomeFragment.this.getResources().getDimensionPixelSize(R.dimen.slider_image_corner)));
                HomeFragment.this.sliderItems.add(new Slide(2, pic3, HomeFragment.this.getResources().getDimensionPixelSize(R.dimen.slider_image_corner)));
                // Click codes: 1 settings, 2 menu page, 3 all users, 4 support
                HomeFragment.this.slider.setItemClickListener(new AdapterView.OnItemClickListener() {
                    // Position 0, 1 or 2 reads slideClick1, 2 or 3 respectively. Any other
                    // position or click code does nothing.
                    public void onItemClick(AdapterView<?> parent, View root, int pos, long id) {
                        Intent intent;
                        if (pos == 0) {
                            if (HomeFragment.this.slideClick1.toString().equals("1")) {
                                // Codes 1 and 3 need a stored phone: an empty value shows
                                // MainActivity's login dialog and starts nothing, while a missing
                                // key makes getString return null and equals throw.
                                if (Splash.preferences.getString("tell_location_adm_loc_abs", null).equals("")) {
                                    MainActivity.loginDialog.show();
                                    return;
                                }
                                intent = new Intent(MainActivity.activity, Setting_loc.class);
                            } else if (HomeFragment.this.slideClick1.toString().equals("2")) {
                                // Code 2 only switches MainActivity to its menu page, so it
                                // returns before the shared startActivity call.
                                MainActivity.showMenuPage();
                                return;
                            } else if (HomeFragment.this.slideClick1.toString().equals("3")) {
                                if (Splash.preferences.getString("tell_location_adm_loc_abs", null).equals("")) {
                                    MainActivity.loginDialog.show();
                                    return;
                                }
                                intent = new Intent(MainActivity.activity, All_user_loc.class);
                            } else if (!HomeFragment.this.slideClick1.toString().equals("4")) {
                                return;
                            } else {
                                intent = new Intent(MainActivity.activity, Support_a.class);
                            }
                        } else if (pos == 1) {
                            // Same mapping as position 0, reading slideClick2.
                            if (HomeFragment.this.slideClick2.toString().equals("1")) {
                                if (Splash.preferences.getString("tell_location_adm_loc_abs", null).equals("")) {
                                    MainActivity.loginDialog.show();
                                    return;
                                }
                                intent = new Intent(MainActivity.activity, Setting_loc.class);
                            } else if (HomeFragment.this.slideClick2.toString().equals("2")) {
                                MainActivity.showMenuPage();
                                return;
                            } else if (HomeFragment.this.slideClick2.toString().equals("3")) {
                                if (Splash.preferences.getString("tell_location_adm_loc_abs", null).equals("")) {
                                    MainActivity.loginDialog.show();
                                    return;
                                }
                                intent = new Intent(MainActivity.activity, All_user_loc.class);
                            } else if (!HomeFragment.this.slideClick2.toString().equals("4")) {
                                return;
                            } else {
                                intent = new Intent(MainActivity.activity, Support_a.class);
                            }
                        } else if (pos != 2) {
                            return;
                        } else {
                            // Same mapping again, reading slideClick3.
                            if (HomeFragment.this.slideClick3.toString().equals("1")) {
                                if (Splash.preferences.getString("tell_location_adm_loc_abs", null).equals("")) {
                                    MainActivity.loginDialog.show();
                                    return;
                                }
                                intent = new Intent(MainActivity.activity, Setting_loc.class);
                            } else if (HomeFragment.this.slideClick3.toString().equals("2")) {
                                MainActivity.showMenuPage();
                                return;
                            } else if (HomeFragment.this.slideClick3.toString().equals("3")) {
                                if (Splash.preferences.getString("tell_location_adm_loc_abs", null).equals("")) {
                                    MainActivity.loginDialog.show();
                                    return;
                                }
                                intent = new Intent(MainActivity.activity, All_user_loc.class);
                            } else if (!HomeFragment.this.slideClick3.toString().equals("4")) {
                                return;
                            } else {
                                intent = new Intent(MainActivity.activity, Support_a.class);
                            }
                        }
                        // Reached only for codes 1 and 3 with a stored phone, and for code 4.
                        HomeFragment.this.startActivity(intent);
                    }
                });
                // Passes the whole accumulated list; after a second reply it holds six slides with
                // positions 0, 1, 2, 0, 1, 2.
                HomeFragment.this.slider.addSlides(HomeFragment.this.sliderItems);
            }
        });
    }

    /**
     * Wires the view before loading data; the outer catch means an exception at any step stops the
     * remaining wiring and the loadSlider call, yet rootView is still returned, and it is null
     * only if inflation itself failed.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            this.rootView = inflater.inflate(R.layout.f_cate_list, container, false);
            this.rootView.getContext();
            try {
                // The font and top title have their own catch, so a missing asset leaves typeface
                // null and setup continues.
                this.typeface = Typeface.createFromAsset(MainActivity.activity.getAssets(), "fonts/sans_b.ttf");
                NumberFormat.getInstance(Locale.US);
                this.topRestText = (TextView) this.rootView.findViewById(R.id.txt_name_top_rest);
                topRestText.setText(R.string.app_name);
                topRestText.setTypeface(typeface);
            } catch (Exception e) {
            }
            bannerItems = new ArrayList();
            String[] bannerArray = new String[bannerItems.size()];
            menuItems = new ArrayList();
            String[] menuArray = new String[menuItems.size()];
            // sliderItems is reset only here, so slides from repeated loadSlider replies pile up
            // until the next view creation.
            sliderItems = new ArrayList();
            titleText = (TextView) rootView.findViewById(R.id.txt1);
            buyGameCard = (CardView) rootView.findViewById(R.id.c_buy_game);
            createShopCard = (CardView) rootView.findViewById(R.id.c_creat_shop);
            newAdsLayout = (RelativeLayout) rootView.findViewById(R.id.re_new_ads_now);
            learnUserLayout = (RelativeLayout) rootView.findViewById(R.id.re_learn_user);
            learnLayout = (RelativeLayout) rootView.findViewById(R.id.re_learn);
            supportLayout = (RelativeLayout) rootView.findViewById(R.id.re_sup);
            newAdsBar = (LinearLayout) rootView.findViewById(R.id.li_new_ads);
            menuUserLayout = (LinearLayout) rootView.findViewById(R.id.li_menu_user);
            LinearLayout emtiaz_layout = (LinearLayout) rootView.findViewById(R.id.li_set_home);
            newPlusLayout = (LinearLayout) rootView.findViewById(R.id.li_new_plus);
            slider = (Slider) rootView.findViewById(R.id.slider);
            titleText.setTypeface(typeface);
            // The value "1000" shows createShopCard and hides buyGameCard; any other value, empty
            // included, does the reverse. A missing key returns null, equals throws and the outer
            // catch skips all later wiring.
            if (Splash.preferences.getString("tell_location_adm_loc_abs", null).equals("1000")) {
                createShopCard.setVisibility(View.VISIBLE);
                buyGameCard.setVisibility(View.GONE);
            } else {
                createShopCard.setVisibility(View.GONE);
                buyGameCard.setVisibility(View.VISIBLE);
            }
            MaterialDialog.Builder loginBuilder = new MaterialDialog.Builder(MainActivity.activity);
            loginBuilder.customView(R.layout.alert_show_login_new_order, false);
            loginBuilder.cancelable(true);
            loginDialog = loginBuilder.build();
            // The text view is looked up in the built dialog's custom view, so the dialog has to
            // be built first.
            loginAlertText = (TextView) loginDialog.findViewById(R.id.txt_login_alert);
            loginAlertText.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    HomeFragment.this.loginDialog.dismiss();
                    HomeFragment.this.startActivity(new Intent(MainActivity.activity, Login.class));
                }
            });
            try {
                new Timer().scheduleAtFixedRate(new TimerTask() {
                    public void run() {
                    }
                }, 60000, 60000);
            } catch (Exception e) {
            }
            MaterialDialog.Builder emtiazBuilder = new MaterialDialog.Builder(MainActivity.activity);
            emtiazBuilder.customView(R.layout.alert_show_use_emtiaz, false);
            emtiazBuilder.cancelable(true);
            emtiazDialog = emtiazBuilder.build();
            TextView pro_agahi_text = (TextView) emtiazDialog.findViewById(R.id.txt_pro_agahi);
            TextView name_emtiaz_text = (TextView) emtiazDialog.findViewById(R.id.txt_name_emtiaz);
            TextView price_alert_text = (TextView) emtiazDialog.findViewById(R.id.txt_price_alert);
            TextView price_need_text = (TextView) emtiazDialog.findViewById(R.id.txt_price_need);
            // Needs a stored phone. Two stored values are copied into MainActivity's edit fields
            // before the off-settings layout and menu page are shown.
            buyGameCard.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // Same login gate as the slider codes: an empty stored phone shows
                    // MainActivity.loginDialog and returns.
                    if (Splash.preferences.getString("tell_location_adm_loc_abs", null).equals("")) {
                        MainActivity.loginDialog.show();
                        return;
                    }
                    MainActivity.offAllMenuEdit.setText(Splash.preferences.getString("off_now_location_adm_loc_abs", null));
                    MainActivity.freeEtbarEdit.setText(Splash.preferences.getString("etbar_jaize_loc_adm_loc_abs", null));
                    MainActivity.settingOffLayout.setVisibility(View.VISIBLE);
                    MainActivity.showMenuPage();
                }
            });
            // Visible only for the stored phone "1000"; it opens Login with no empty-phone check.
            createShopCard.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    HomeFragment.this.startActivity(new Intent(MainActivity.activity, Login.class));
                }
            });
            learnLayout.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                }
            });
            newPlusLayout.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // Opens the menu page with no login check.
                    MainActivity.showMenuPage();
                }
            });
            // Status "3" shows newMenuLayout. Otherwise, fewer than 2 items in MenuListFragment
            // also shows newMenuLayout plus the menu page, and 2 or more shows upEtbarLayout.
            newAdsLayout.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    try {
                        RelativeLayout shownLayout;
                        if (Splash.preferences.getString("status_adm_loc_abs", null).equals("3")) {
                            // Both newMenuLayout paths reset imageTarget to 0 and clear
                            // selectedCategoryId before the layout appears.
                            MainActivity.imageTarget = 0;
                            MainActivity.selectedCategoryId = "";
                            shownLayout = MainActivity.newMenuLayout;
                        } else if (MenuListFragment.itemCount < 2) {
                            MainActivity.imageTarget = 0;
                            MainActivity.selectedCategoryId = "";
                            // This path also switches to the menu page, so it shows the layout
                            // itself and returns, skipping the shared setVisibility below. For
                            // example, itemCount 1 lands here and itemCount 2 shows upEtbarLayout.
                            MainActivity.newMenuLayout.setVisibility(View.VISIBLE);
                            MainActivity.showMenuPage();
                            return;
                        } else {
                            shownLayout = MainActivity.upEtbarLayout;
                        }
                        // Shared by status "3" and by 2 or more items; a missing status key throws
                        // into the empty catch and nothing is shown.
                        shownLayout.setVisibility(View.VISIBLE);
                    } catch (Exception e) {
                    }
                }
            });
            learnUserLayout.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    HomeFragment.this.startActivity(new Intent(MainActivity.activity, Show_web_learn_loc.class));
                }
            });
            newAdsBar.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // Switches MainActivity to its orders page, with no login check.
                    MainActivity.showOrdersPage();
                }
            });
            menuUserLayout.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    try {
                        // Same empty-phone gate before Setting_loc is started; the catch also
                        // absorbs a missing key.
                        if (Splash.preferences.getString("tell_location_adm_loc_abs", null).equals("")) {
                            MainActivity.loginDialog.show();
                            return;
                        }
                        HomeFragment.this.startActivity(new Intent(MainActivity.activity, Setting_loc.class));
                    } catch (Exception e) {
                    }
                }
            });
            supportLayout.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    try {
                        // Starts Support_a with no login check, the same target as slider code 4.
                        HomeFragment.this.startActivity(new Intent(MainActivity.activity, Support_a.class));
                    } catch (Exception e) {
                    }
                }
            });
            // Called after every handler is wired; the slider stays empty until the reply is
            // parsed and addSliderImages runs.
            loadSlider();
            AnimationUtils.loadAnimation(MainActivity.activity, R.anim.shake_anim);
        } catch (Exception e3) {
        }
        return this.rootView;
    }

    /**
     * Sends the stored phone and a fixed cod_get value as multipart form data and expects a JSON
     * array of objects, each with string fields id, click and pic. Slides are added only when that
     * parse finishes without error.
     */
    public void loadSlider() {
        try {
            MainActivity.activity.runOnUiThread(new Runnable() {
                public void run() {
                    AsyncHttpRequest request = new AsyncHttpPost("https://backend.example/app_server/admin_loc/get_slider.php");
                    request.setTimeout(5000);
                    MultipartFormDataBody params = new MultipartFormDataBody();
                    params.addStringPart("cod_get", "getpicccslliderssss");
                    // With no stored phone, String.valueOf turns the null into the text "null",
                    // which is sent as tell_loc.
                    params.addStringPart("tell_loc", String.valueOf(Splash.preferences.getString("tell_location_adm_loc_abs", null)));
                    request.setBody(params);
                    AsyncHttpClient.getDefaultInstance().executeString(request, new AsyncHttpClient.StringCallback() {
                        @Override
                        public void onCompleted(Exception exception, AsyncHttpResponse response, String body) {
                            // The failure runnable does nothing, and control falls through to the
                            // body check; a null body makes trim throw into the empty catch, so no
                            // slides are added.
                            if (exception != null) {
                                MainActivity.activity.runOnUiThread(new Runnable() {
                                    public void run() {
                                    }
                                });
                            }
                            try {
                                // A blank or whitespace-only body is ignored, and the slide fields
                                // keep their earlier values.
                                if (!body.trim().equals("")) {
                                    MainActivity.activity.runOnUiThread(new Runnable() {
                                        public void run() {
                                            int index = HomeFragment.this.slideIndex;
                                            try {
                                                // A body that is not a JSON array, or an element
                                                // missing id, click or pic, throws JSONException.
                                                // Fields already set by earlier elements keep their
                                                // new values, but addSliderImages is not called.
                                                JSONArray jsonSliders = new JSONArray(body);
                                                for (int i = 0; i < jsonSliders.length(); i++) {
                                                    HashMap<String, String> slide_map = new HashMap();
                                                    HomeFragment.this.currentSlide = jsonSliders.getJSONObject(i);
                                                    slide_map.put("id", HomeFragment.this.currentSlide.getString("id"));
                                                    slide_map.put("click", HomeFragment.this.currentSlide.getString("click"));
                                                    slide_map.put("pic", HomeFragment.this.currentSlide.getString("pic"));
                                                    // Only ids "1", "2" and "3" are kept, and others are
                                                    // skipped. A repeated id overwrites: two elements
                                                    // with id "2" and clicks "3" then "4" leave
                                                    // slideClick2 as "4".
                                                    if (HomeFragment.this.currentSlide.getString("id").equals("1")) {
                                                        HomeFragment.this.slideId1 = HomeFragment.this.currentSlide.getString("id");
                                                        HomeFragment.this.slideClick1 = HomeFragment.this.currentSlide.getString("click");
                                                        HomeFragment.this.slidePic1 = HomeFragment.this.currentSlide.getString("pic");
                                                    } else if (HomeFragment.this.currentSlide.getString("id").equals("2")) {
                                                        HomeFragment.this.slideId2 = HomeFragment.this.currentSlide.getString("id");
                                                        HomeFragment.this.slideClick2 = HomeFragment.this.currentSlide.getString("click");
                                                        HomeFragment.this.slidePic2 = HomeFragment.this.currentSlide.getString("pic");
                                                    } else if (HomeFragment.this.currentSlide.getString("id").equals("3")) {
                                                        HomeFragment.this.slideId3 = HomeFragment.this.currentSlide.getString("id");
                                                        HomeFragment.this.slideClick3 = HomeFragment.this.currentSlide.getString("click");
                                                        HomeFragment.this.slidePic3 = HomeFragment.this.currentSlide.getString("pic");
                                                    }
                                                }
                                                // Already on the UI thread, so this runs at once;
                                                // all three pics are passed even when an id was
                                                // absent, in which case that argument is null.
                                                MainActivity.activity.runOnUiThread(new Runnable() {
                                                    public void run() {
                                                        HomeFragment.this.addSliderImages(HomeFragment.this.slidePic1, HomeFragment.this.slidePic2, HomeFragment.this.slidePic3);
                                                    }
                                                });
                                            } catch (Exception e) {
                                                // Prints the parse failure, and the slider is left
                                                // unchanged.
                                                e.printStackTrace();
                                            }
                                        }
                                    });
                                }
                            } catch (Exception e) {
                            }
                        }
                    });
                }
            });
        } catch (Exception e) {
        }
    }
}
