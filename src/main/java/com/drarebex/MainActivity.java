/*
 * Runs a menu-management screen: a four-page ViewPager kept in step with a bottom navigation bar,
 * plus overlay layouts for adding and editing menu items, managing categories, setting a discount
 * and charging credit. onCreate binds every view into static fields so static helpers and the
 * fragments can reach them, then wires click handlers that check input and call one of the private
 * POST methods. Each POST method raises an in-progress flag, sends a multipart form through
 * AndroidAsync, and in its completion callback hops back to the UI thread to clear the flag and
 * update views. A picked image goes gallery, cropper, Base64, upload, and the file name the server
 * returns is what the later menu form sends.
 */
package com.drarebex;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.afollestad.materialdialogs.MaterialDialog;
import com.baoyz.widget.PullRefreshLayout;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.koushikdutta.async.http.AsyncHttpClient;
import com.koushikdutta.async.http.AsyncHttpPost;
import com.koushikdutta.async.http.AsyncHttpRequest;
import com.koushikdutta.async.http.AsyncHttpResponse;
import com.koushikdutta.async.http.body.MultipartFormDataBody;
import com.squareup.picasso.Picasso;
import com.theartofdev.edmodo.cropper.CropImage;
import com.wang.avi.AVLoadingIndicatorView;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * most view and state fields are static and are overwritten by each onCreate, so static helpers
 * and other classes always act on the views of the most recently created instance; none of them
 * work before onCreate has bound them.
 */
public class MainActivity extends androidx.appcompat.app.AppCompatActivity {
    // pages and bottom navigation
    private static ViewPager viewPager;
    /**
     * "0" while the category page (pager index 3) is showing and "1" on any other page;
     * onBackPressed reads it to choose between the double-press exit and returning to page 3, and
     * onPageSelected keeps it in step with swipes.
     */
    static String pageState = "0";
    /**
     * milliseconds of the last back press, or of the last showCategoryPage call; onBackPressed
     * measures its two-second exit window from this value.
     */
    private static long lastBackTime;
    /**
     * loaded from R.anim.shake_anim in onCreate and shared by the shake helpers and the input
     * checks; it stays null until then, and the shake helpers catch whatever that causes.
     */
    static Animation shakeAnimation;
    /**
     * the bottom-navigation item checked by the last onPageSelected, kept so the next page change
     * can uncheck it before checking the new one.
     */
    MenuItem selectedMenuItem;
    BottomNavigationView bottomNavigation;
    MenuListFragment menuFragment;
    ProfileFragment profileFragment;
    AllOrderFragment ordersFragment;
    HomeFragment homeFragment;

    /**
     * set to this at the start of onCreate; the static methods use it for runOnUiThread and for a
     * Context, so it keeps a reference to the latest activity instance.
     */
    public static Activity activity;
    /**
     * built in onCreate from R.layout.alert_show_login and shown by every action gate when the
     * stored tell_location value is an empty string.
     */
    static MaterialDialog loginDialog;
    TextView loginAlertText;

    /**
     * spinner that createNewMenu shows in place of setNewMenuText while its request runs; every
     * completion branch swaps them back.
     */
    public static AVLoadingIndicatorView loadingIndicator;
    /**
     * pull-to-refresh wrapper around the category grid; loadCategoryList stops its spinner at once
     * because waitListLayout shows progress instead.
     */
    static PullRefreshLayout refreshLayout;

    /**
     * set to 1 by both category-picker handlers; nothing in this class resets it.
     */
    public static int selectingCategory;
    /**
     * chooses the ImageView that receives a cropped picture: 0 for newMenuImage, any other value
     * for editMenuImage. After a successful upload it is copied into editPictureChanged, so only a
     * non-zero target marks the edit form's picture as changed.
     */
    public static int imageTarget;
    /**
     * name of the category picked in the popup; sent with both the new-menu and edit-menu forms.
     */
    public static String selectedCategoryName = "";
    /**
     * id of the picked category; an empty string blocks both menu forms at validation. It is
     * cleared when the new-menu picker opens and after a new menu is saved.
     */
    public static String selectedCategoryId = "";

    static LinearLayout activeUserLayout;
    static LinearLayout okInfoUserLayout;
    static LinearLayout notActiveUserLayout;
    /**
     * shown by loadCategoryList when the list is still empty after a successful parse, hidden
     * otherwise.
     */
    static LinearLayout notFoundCategoryLayout;

    /**
     * each of the three checkboxes has a listener in onCreate that mirrors its checked state into
     * a "0"/"1" string field, and those strings are what the forms send.
     */
    public static CheckBox editFoodCheckBox;
    public static CheckBox endFoodCheckBox;
    public static CheckBox newFoodCheckBox;

    /**
     * overlay popups are toggled only by visibility; each outer layout hides itself when tapped,
     * while its inner box layout has an empty click listener that consumes taps so touching inside
     * the box does not close it.
     */
    public static RelativeLayout infoUserSetOrderLayout;
    public static RelativeLayout sharjEtbarBoxLayout;
    public static RelativeLayout sharjEtbarLayout;
    public static RelativeLayout listCateEditBoxLayout;
    public static RelativeLayout listCateEditPopupLayout;
    public static RelativeLayout loginRequiredLayout;
    public static RelativeLayout noMenuBoxLayout;
    public static RelativeLayout editMenuBoxLayout;
    public static RelativeLayout delCateBoxLayout;
    public static RelativeLayout delCateLayout;
    public static RelativeLayout upEtbarLayout;
    public static RelativeLayout upEtbarBoxLayout;
    public static RelativeLayout endMenuLayout;
    public static RelativeLayout setEditMenuLayout;
    public static RelativeLayout editMenuLayout;
    public static RelativeLayout setNewMenuLayout;
    public static RelativeLayout settingOffBoxLayout;
    public static RelativeLayout settingOffLayout;
    public static RelativeLayout delMenuBoxLayout;
    public static RelativeLayout deleteMenuLayout;
    public static RelativeLayout waitListLayout;
    public static RelativeLayout refreshListLayout;
    public static RelativeLayout infoUserBoxLayout;
    public static RelativeLayout newMenuLayout;
    public static RelativeLayout newMenuBoxLayout;

    public static TextView noLoginText, yesLoginText, descUserOrderText,
            setEditMenuText, selectCateEditText, newCateText,
            editCateText, nameDelCateText, settingOffBtnText,
            numberUserOrderText, nameDelMenuText, yesDelCateText,
            noDelCateText, delMenuBtnText, nameUserOrderText,
            setNewMenuText, selectCateNewText, upEtbarBtnText,
            goSharjText, goShopEndText;

    public static EditText descNewMenuEdit, nameNewMenuEdit, priceNewMenuEdit,
            newCateEdit, freeEtbarEdit, offAllMenuEdit, priceSharjEdit,
            descEditMenuEdit, priceEditMenuEdit, nameEditMenuEdit;

    public static ImageView editMenuImage, closeEditMenuImage, delMenuImage;

    // category list of the popup
    static List<HashMap<String, Object>> categoryList;
    /**
     * only its length is read: CategoryAdapter.getCount returns categoryNames.length, so every
     * change to categoryList must be followed by resizing this array or the grid shows the wrong
     * number of rows. Its entries are never filled and stay null.
     */
    static String[] categoryNames;
    /**
     * in this class it is only ever set to 0, so each load replaces the category list rather than
     * appending to it.
     */
    static int pageNumber;
    static CategoryAdapter categoryAdapter;
    /**
     * the JSON object being read by the parse loop in loadCategoryList; after the loop it holds
     * the last row.
     */
    static JSONObject currentJsonItem;
    static GridView categoryGrid;

    TextView price1mText, lowPriceText, price2mText, price250Text, price500Text;
    ImageView closeUpEtbarImage, closeListCateImage, closeInfoUserImage,
            closeDelMenuImage, closeSharjImage, closeSettingOffImage,
            closeEndMenuImage, closeNewMenuImage, newMenuImage;
    /**
     * written by the runnable inside CategoryAdapter.getView and then returned by it, so one field
     * serves every row in turn; this works because getView runs on the UI thread and the runnable
     * therefore runs before the return.
     */
    View currentItemView;
    TextView deleteCateText;
    TextView categoryNameText;
    RelativeLayout selectCateLayout;
    String deleteCateId = "";
    String deleteCateCode = "";

    /**
     * 1 while updateSettingOff is waiting for a reply; the submit handler sends only when it is 0.
     * Closing the discount popup, by its close icon or by tapping outside, also sets it back to 0.
     */
    int settingOffState = 0;
    /**
     * set to 1 when deleteMenuCategory sends its request and back to 0 in every completion branch.
     */
    int deleteMenuInProgress = 0;
    /**
     * each of these three flags is 1 while its request is in flight; the matching submit handler
     * calls its method only when the flag is 0 and otherwise shows a please-wait toast, which
     * keeps a double tap from sending the form twice.
     */
    int newCateInProgress = 0;
    int newMenuInProgress = 0;
    int editMenuInProgress = 0;
    /**
     * "1" or "0" strings mirrored from newFoodCheckBox, editFoodCheckBox and endFoodCheckBox by
     * their listeners; the server receives these strings, not booleans.
     */
    String newFoodState = "0";
    String editFoodState = "0";
    String endFoodState = "0";
    /**
     * 0 means the edit form keeps the item's current picture; uploadMenuImage sets it to
     * imageTarget after a successful upload, and a successful edit resets it to 0.
     */
    static int editPictureChanged = 0;

    // menu image upload
    int imageIndex;
    /**
     * one flag per image slot, indexed by imageIndex, which defaults to 0; set true once a cropped
     * image is encoded and false when its upload fails.
     */
    boolean[] uploadFlags = new boolean[2];
    /**
     * gallery URI stored by request code 2 and handed to the cropper; request code 1 crops
     * whatever URI is already stored here.
     */
    Uri pickedUri;
    /**
     * Base64 text of the JPEG-encoded cropped bitmap, built in onActivityResult and sent as the
     * image part by uploadMenuImage.
     */
    String imageBase64;
    /**
     * file name returned by the last successful upload; createNewMenu sends it as img_menu and
     * updateEditMenu sends it when editPictureChanged is non-zero. It stays empty until an upload
     * succeeds and is cleared after each successful save.
     */
    String imageName = "";
    /**
     * holds the upload reply while its wrapper tags are stripped, before the trimmed result is
     * stored in imageName.
     */
    String uploadedImageName;

    /**
     * page indices follow the order setupPages adds fragments, so 0 is the profile page; pageState
     * "1" makes the next back press return to page 3 instead of arming the exit.
     */
    public static void showProfilePage() {
        viewPager.setCurrentItem(0);
        pageState = "1";
    }

    /**
     * rebuilds the item's title as a SpannableString with a StyledTypefaceSpan over its whole
     * length, using the kh.ttf font from the assets; the font is loaded again for every item.
     * Called from onCreate, which is already on the UI thread, so the runnable runs at once and
     * any exception it throws reaches the empty catch.
     */
    private void applyPersianFont(MenuItem item) {
        try {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    final Typeface font = Typeface.createFromAsset(getAssets(), "fonts/kh.ttf");
                    SpannableString mNewTitle = new SpannableString(
                            item.getTitle());
                    // SPAN_INCLUSIVE_INCLUSIVE from 0 to length covers the whole title, including
                    // text later inserted at either end.
                    mNewTitle.setSpan(new StyledTypefaceSpan("", font), 0,
                            mNewTitle.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    item.setTitle(mNewTitle);
                }
            });
        } catch (Exception ex) {
        }
    }

    /**
     * the order of addFragment calls fixes the page indices: 0 profile, 1 orders, 2 menu list, 3
     * home. The show*Page helpers, the position == 3 test in onPageSelected and the
     * bottom-navigation switch all depend on this order, and onPageSelected also checks bottom-nav
     * item i for page i, so menu items must be laid out in the same order.
     */
    private void setupPages(final ViewPager viewPager) {
        try {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    FragmentListAdapter pagerAdapter = new FragmentListAdapter(getSupportFragmentManager());
                    profileFragment = new ProfileFragment();
                    ordersFragment = new AllOrderFragment();
                    menuFragment = new MenuListFragment();
                    homeFragment = new HomeFragment();
                    pagerAdapter.addFragment(profileFragment);
                    pagerAdapter.addFragment(ordersFragment);
                    pagerAdapter.addFragment(menuFragment);
                    pagerAdapter.addFragment(homeFragment);
                    viewPager.setAdapter(pagerAdapter);
                }
            });
        } catch (Exception ex) {
        }
    }

    /**
     * static entry point for callers that hold a MainActivity; it forwards to the instance method
     * so the reply can use that instance's runOnUiThread and fields. The parameter hides the
     * static activity field inside this method.
     */
    static void deleteMenuCategory(final MainActivity activity, final String idCate, final String enCate) {
        activity.deleteMenuCategory(idCate, enCate);
    }

    /**
     * posts the category's id and the code passed as enCate, plus the stored tell_location, then
     * handles the reply: an exact "okk" closes the delete popup and reloads the category grid from
     * page 0, while "no" or any other text only shows an error toast. Every path clears
     * deleteMenuInProgress.
     */
    private void deleteMenuCategory(final String idCate, final String enCate) {
        deleteMenuInProgress = 1;
        String url = "https://shop-backend.example/app_server/admin_loc/delete_cate_menu_loc_adm.php";
        AsyncHttpRequest request = new AsyncHttpPost(url);
        // 5000 ms timeout; a timed-out request reaches onCompleted with a non-null error.
        request.setTimeout(5000);
        MultipartFormDataBody params = new MultipartFormDataBody();
        params.addStringPart("cod_ss", "dellllcattemenuuuuaddmmlooc");
        params.addStringPart("id", String.valueOf(idCate));
        params.addStringPart("cate_menu_en", String.valueOf(enCate));
        // getString with a null default returns null for a missing key, and String.valueOf then
        // yields the text "null", which is what the server receives in that case.
        params.addStringPart("tell_location", String.valueOf(Splash.preferences.getString("tell_location_adm_loc_abs", null)));
        request.setBody(params);
        // the AndroidAsync callback does not run on the UI thread, which is why every view change
        // below is posted through runOnUiThread.
        AsyncHttpClient.getDefaultInstance().executeString(request, new AsyncHttpClient.StringCallback() {
            @Override
            public void onCompleted(Exception error, AsyncHttpResponse response, final String result) {
                if (error != null) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            deleteMenuInProgress = 0;
                            Toast.makeText(MainActivity.this, "خطا در برقراری ارتباط", Toast.LENGTH_SHORT).show();
                            error.printStackTrace();

                        }
                    });
                }
                try {
                    // compared exactly, with no trimming, so a reply of "okk" followed by a
                    // newline falls through to the final error branch.
                    if (result.equals("okk")) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    deleteMenuInProgress = 0;
                                    delCateLayout.setVisibility(View.GONE);
                                    // reloading from page 0 is what removes the deleted category
                                    // from the grid; the list is not edited locally.
                                    resetCategoryList();
                                    Toast.makeText(MainActivity.this, "دسته بندی منو حذف شد.", Toast.LENGTH_SHORT).show();
                                } catch (Exception ignored) {
                                }
                            }
                        });
                    } else if (result.equals("no")) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                deleteMenuInProgress = 0;
                                Toast.makeText(MainActivity.this, "خطا!", Toast.LENGTH_SHORT).show();
                            }
                        });
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                deleteMenuInProgress = 0;
                                Toast.makeText(MainActivity.this, "خطا!", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                } catch (Exception ignored) {
                }
            }
        });
    }

    /**
     * static so fragments and handlers can reload the popup grid. It shows the wait layout, hides
     * the retry layout and posts the page number with the stored tell_location. A transport error
     * hides the wait layout and shows the retry layout; a non-empty reply is parsed as a JSON
     * array of objects with id, name and username into categoryList. An empty reply changes
     * nothing, so the wait layout stays visible.
     */
    public static void loadCategoryList(final int pageNum) {
        waitListLayout.setVisibility(View.VISIBLE);
        refreshLayout.setRefreshing(false);
        refreshListLayout.setVisibility(View.GONE);
        String url = "https://shop-backend.example/app_server/admin_loc/get_list_cate_edit_menu_location.php";
        AsyncHttpRequest request = new AsyncHttpPost(url);
        request.setTimeout(5000);
        MultipartFormDataBody params = new MultipartFormDataBody();
        params.addStringPart("cod_get", "ediiiitcattteeeepooop");
        params.addStringPart("page", String.valueOf(pageNum));
        params.addStringPart("tell_location", String.valueOf(Splash.preferences.getString("tell_location_adm_loc_abs", null)));
        request.setBody(params);
        AsyncHttpClient.getDefaultInstance().executeString(request, new AsyncHttpClient.StringCallback() {
            @Override
            public void onCompleted(Exception error, AsyncHttpResponse response, final String result) {
                // the error runnable is wrapped in try because activity may be null if this runs
                // before onCreate has set it.
                if (error != null) {
                    try {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                refreshLayout.setRefreshing(false);
                                waitListLayout.setVisibility(View.GONE);
                                refreshListLayout.setVisibility(View.VISIBLE);
                                error.printStackTrace();
                            }
                        });
                    } catch (Exception ignored) {
                    }
                }
                try {
                    // an empty reply is skipped on purpose, so the wait layout stays up and the
                    // list keeps whatever it already holds.
                    if (!result.equals("")) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // clearing only at page 0 makes a load replace the list;
                                // resetCategoryList clears it too, and this covers callers that
                                // load directly.
                                if (pageNumber == 0) {
                                    categoryList.clear();
                                }
                                categoryNames.clone();
                                try {
                                    JSONArray array = new JSONArray(result);
                                    // each object must carry all three keys; getString throws on a
                                    // missing one and jumps to the catch, so rows added before it
                                    // stay in the list but the adapter is not notified and the
                                    // wait layout stays visible. With three objects where the
                                    // second lacks username, one row is added and categoryNames
                                    // ends at length 1.
                                    for (int i = 0; i < array.length(); i++) {
                                        currentJsonItem = array.getJSONObject(i);
                                        HashMap<String, Object> item = new HashMap<>();
                                        item.put("id", currentJsonItem.getString("id"));
                                        item.put("name", currentJsonItem.getString("name"));
                                        item.put("username", currentJsonItem.getString("username"));
                                        categoryList.add(item);
                                        // resized after every row so its length equals the list
                                        // size when the loop ends; four objects give length 4, and
                                        // that is the count getCount reports after
                                        // notifyDataSetChanged.
                                        categoryNames = new String[categoryList.size()];
                                    }
                                    categoryAdapter.notifyDataSetChanged();
                                    refreshLayout.setRefreshing(false);
                                    // with an empty array the not-found layout replaces the wait
                                    // layout; otherwise both it and the wait layout are hidden so
                                    // the grid shows.
                                    if (categoryList.size() == 0) {
                                        notFoundCategoryLayout.setVisibility(View.VISIBLE);
                                        waitListLayout.setVisibility(View.GONE);
                                    } else {
                                        notFoundCategoryLayout.setVisibility(View.GONE);
                                        waitListLayout.setVisibility(View.GONE);
                                    }
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                        });
                    }
                } catch (Exception ignored) {
                }
            }
        });
    }

    /**
     * shakes MenuListFragment.picView; the catch covers the time before that fragment has bound
     * its view.
     */
    public static void shakeOrdersButton() {
        try {
            MenuListFragment.picView.startAnimation(shakeAnimation);
        } catch (Exception ignored) {
        }
    }

    /**
     * picks the view to shake from the stored tell_location: "1000" shakes
     * ProfileFragment.accountInfoText and any other value shakes ProfileFragment.pointsText. A
     * null value throws inside the try and nothing shakes.
     */
    public static void shakeProfileButton() {
        try {
            String c = Splash.preferences.getString("tell_location_adm_loc_abs", null);
            TextView vv;
            if (c.equals("1000")) {
                vv = ProfileFragment.accountInfoText;
            } else {
                vv = ProfileFragment.pointsText;
            }
            vv.startAnimation(shakeAnimation);
        } catch (Exception ignored) {
        }
    }

    /**
     * besides showing page 3 it resets lastBackTime to now, which starts the exit window. Coming
     * back from another page by back at t=0 and pressing back again at t=1500 ms exits, because
     * 1500 is under 2000.
     */
    public static void showCategoryPage() {
        viewPager.setCurrentItem(3);
        pageState = "0";
        lastBackTime = System.currentTimeMillis();
    }

    /**
     * nextInt(100000000) returns 0 through 99,999,999, so adding 65 gives 65 through 100,000,064;
     * the code can never be 0 or empty, which is what the check in onCreate looks for before
     * calling this. commit writes the file synchronously.
     */
    public static void generateOrderUserCode() {
        Random rnd = new Random();
        int number = rnd.nextInt(100000000) + 65;
        SharedPreferences AppPref = activity.getApplicationContext().getSharedPreferences("sefarshe_ghaza_new_adm_loc", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = AppPref.edit();
        editor.putString("cod_order_user", String.valueOf(number));
        editor.commit();
    }

    /**
     * clears the list and shrinks categoryNames to length 0 before notifying, so the grid empties
     * at once instead of showing stale rows while the new page loads. It touches views, so it must
     * run on the UI thread; the refresh and retry handlers post it with runOnUiThread for that
     * reason.
     */
    public static void resetCategoryList() {
        pageNumber = 0;
        categoryList.clear();
        categoryNames = new String[categoryList.size()];
        categoryGrid.setAdapter(categoryAdapter);
        categoryAdapter.notifyDataSetChanged();
        loadCategoryList(pageNumber);
    }

    /**
     * posts the edit form for MenuListFragment.editMenuId with the picked category, the two
     * checkbox strings and the picture choice; no tell_location is sent. The reply is trimmed and
     * must equal "ok"; success hides the edit popup, clears the picture state and reloads the menu
     * list, and anything else restores the button text with an error toast.
     */
    private void updateEditMenu() {
        editMenuInProgress = 1;
        setEditMenuText.setText("لطفا صبر کنید...");
        String url = "https://shop-backend.example/app_server/admin_loc/update_edit_menu_loc.php";
        AsyncHttpRequest request = new AsyncHttpPost(url);
        request.setTimeout(5000);
        MultipartFormDataBody params = new MultipartFormDataBody();
        // an exception while adding parts is swallowed and the request is still sent with the
        // parts added before it.
        try {
            params.addStringPart("cod_get", "upppedittttmenuuuloc");
            params.addStringPart("id_menu", String.valueOf(MenuListFragment.editMenuId));
            params.addStringPart("name", String.valueOf(nameEditMenuEdit.getText().toString()));
            params.addStringPart("id_cate_new_menu", String.valueOf(selectedCategoryId.toString()));
            params.addStringPart("name_cate_new_menu", String.valueOf(selectedCategoryName.toString()));
            params.addStringPart("price_new_menu", String.valueOf(priceEditMenuEdit.getText().toString()));
            params.addStringPart("desc_new_menu_loc", String.valueOf(descEditMenuEdit.getText().toString()));
            // check_edit_pic_menu carries editPictureChanged, which is 0 unless an upload finished
            // with a non-zero imageTarget. With 0 the img_menu part below is
            // MenuListFragment.editMenuPic; after an edit-image upload that set it to 1, img_menu
            // is the fresh imageName.
            params.addStringPart("check_edit_pic_menu", String.valueOf(editPictureChanged));
            // without a new picture the menu keeps its current image
            params.addStringPart("img_menu", String.valueOf((editPictureChanged == 0) ? MenuListFragment.editMenuPic : imageName.toString()));
            params.addStringPart("check_select_ch_vije_for_edit_menu", String.valueOf(editFoodState));
            params.addStringPart("check_select_ch_end_food_for_edit_menu", String.valueOf(endFoodState));
        } catch (Exception ignored) {
        }
        request.setBody(params);
        AsyncHttpClient.getDefaultInstance().executeString(request, new AsyncHttpClient.StringCallback() {
            @Override
            public void onCompleted(Exception error, AsyncHttpResponse response, final String result) {
                // on a transport error the flag and button text are restored so the form can be
                // submitted again.
                if (error != null) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            editMenuInProgress = 0;
                            setEditMenuText.setText("ثبت ویرایش");
                            Toast.makeText(MainActivity.this, "اتصال شما ضعیف بود!دوباره امتحان کنید.", Toast.LENGTH_SHORT).show();
                            error.printStackTrace();
                        }
                    });
                }
                try {
                    // trimmed before comparing, so "ok" with a trailing newline or spaces still
                    // counts as success.
                    if ((result.trim()).equals("ok")) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Toast.makeText(MainActivity.this, "منو با موفقیت ویرایش شد", Toast.LENGTH_LONG).show();

                                    setEditMenuText.setText("ثبت ویرایش");
                                    // this is already on the UI thread, so the inner runnable runs
                                    // immediately, right after the button text is restored.
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                editMenuLayout.setVisibility(View.GONE);
                                                editMenuInProgress = 0;
                                                // resetting editPictureChanged and imageName means
                                                // the next edit starts from the item's existing
                                                // picture rather than reusing this upload.
                                                editPictureChanged = 0;
                                                imageName = "";
                                                MenuListFragment.reloadMenu();
                                            } catch (Exception ignored) {
                                            }
                                        }
                                    });
                                } catch (Exception ignored) {
                                }
                            }
                        });
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                editMenuInProgress = 0;
                                setEditMenuText.setText("ثبت ویرایش");
                                Toast.makeText(MainActivity.this, "خطا!", Toast.LENGTH_LONG).show();
                            }
                        });
                    }
                } catch (Exception ignored) {
                }
            }
        });
    }

    /**
     * posts the name typed in newCateEdit with the stored tell_location. An exact "okkk" clears
     * the field and reloads the grid from page 0 so the new category appears; "no" or any other
     * reply shows an error toast. Every path clears newCateInProgress.
     */
    private void createNewCategory() {
        try {
            newCateInProgress = 1;
            final String url = "https://shop-backend.example/app_server/admin_loc/new_cate_menu_loc_adm.php";
            AsyncHttpRequest request = new AsyncHttpPost(url);
            request.setTimeout(5000);
            MultipartFormDataBody params = new MultipartFormDataBody();
            params.addStringPart("cod_get", "newwwwcaaatteeemenyuuuloc");
            params.addStringPart("name_cate", String.valueOf(newCateEdit.getText().toString()));
            params.addStringPart("tell_location", String.valueOf(Splash.preferences.getString("tell_location_adm_loc_abs", null)));
            request.setBody(params);
            AsyncHttpClient.getDefaultInstance().executeString(request, new AsyncHttpClient.StringCallback() {
                @Override
                public void onCompleted(Exception error, AsyncHttpResponse response, final String result) {
                    try {
                        // here the reply is only examined when error is null, so a transport error
                        // produces just the retry toast.
                        if (error != null) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    newCateInProgress = 0;
                                    Toast.makeText(MainActivity.this, "خطا در ثبت دسته!لطفا دوباره امتحان کنید.", Toast.LENGTH_SHORT).show();
                                    error.printStackTrace();
                                }
                            });
                        } else {
                            if (result.equals("okkk")) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            newCateInProgress = 0;
                                            newCateEdit.setText("");
                                            resetCategoryList();
                                            Toast.makeText(MainActivity.this, "دسته بندی جدید ثبت شد", Toast.LENGTH_LONG).show();
                                        } catch (Exception ignored) {
                                        }
                                    }
                                });
                            } else if (result.equals("no")) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        newCateInProgress = 0;
                                        Toast.makeText(MainActivity.this, "خطا!", Toast.LENGTH_LONG).show();
                                    }
                                });
                            } else {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        newCateInProgress = 0;
                                        Toast.makeText(MainActivity.this, "خطا!", Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }
                        }
                    } catch (Exception ignored) {
                    }
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * hides the submit text behind the spinner, then posts the new-menu form with the uploaded
     * imageName (empty if no picture was uploaded), the picked category, the checkbox string and
     * three stored values: tell_location, name_location and the current discount. An exact "okkk"
     * resets the whole form; any other reply or a transport error restores the button with a
     * toast. Every path clears newMenuInProgress.
     */
    private void createNewMenu() {
        try {
            newMenuInProgress = 1;
            setNewMenuText.setVisibility(View.INVISIBLE);
            loadingIndicator.setVisibility(View.VISIBLE);
            String url = "https://shop-backend.example/app_server/admin_loc/new_menu_main_loc_adm.php";
            AsyncHttpRequest request = new AsyncHttpPost(url);
            request.setTimeout(5000);
            MultipartFormDataBody params = new MultipartFormDataBody();
            params.addStringPart("cod_get", "newwwwcaaatteeemenyuuuloc");
            params.addStringPart("name_menu", String.valueOf(nameNewMenuEdit.getText().toString()));
            params.addStringPart("price_menu", String.valueOf(priceNewMenuEdit.getText().toString()));
            params.addStringPart("desc_menu", String.valueOf(descNewMenuEdit.getText().toString()));
            params.addStringPart("img_menu", String.valueOf(imageName));
            params.addStringPart("name_cate_menu", String.valueOf(selectedCategoryName));
            params.addStringPart("id_cate_menu", String.valueOf(selectedCategoryId));
            params.addStringPart("check_select_ch_vije", String.valueOf(newFoodState));
            params.addStringPart("tell_location", String.valueOf(Splash.preferences.getString("tell_location_adm_loc_abs", null)));
            params.addStringPart("name_location", String.valueOf(Splash.preferences.getString("name_location_adm_loc_abs", null)));
            // off_now_location_adm_loc_abs is written by updateSettingOff after a successful
            // discount change, so each new item carries the most recently saved discount.
            params.addStringPart("price_off", String.valueOf(Splash.preferences.getString("off_now_location_adm_loc_abs", null)));
            request.setBody(params);
            AsyncHttpClient.getDefaultInstance().executeString(request, new AsyncHttpClient.StringCallback() {
                @Override
                public void onCompleted(Exception error, AsyncHttpResponse response, final String result) {
                    try {
                        if (error != null) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    newMenuInProgress = 0;
                                    setNewMenuText.setVisibility(View.VISIBLE);
                                    loadingIndicator.setVisibility(View.INVISIBLE);
                                    Toast.makeText(MainActivity.this, "خطا در ثبت منو!لطفا دوباره امتحان کنید.", Toast.LENGTH_SHORT).show();
                                    error.printStackTrace();
                                }
                            });
                        } else {
                            // success puts the form back to its starting state: picture back to
                            // the add drawable, text fields and imageName cleared, category id
                            // emptied and its label restored, then the menu list reloaded. Leaving
                            // selectedCategoryId empty forces a new category pick for the next
                            // item.
                            if (result.equals("okkk")) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            newMenuInProgress = 0;
                                            setNewMenuText.setVisibility(View.VISIBLE);
                                            loadingIndicator.setVisibility(View.INVISIBLE);
                                            Toast.makeText(MainActivity.this, "منو جدید ثبت شد", Toast.LENGTH_LONG).show();
                                            imageName = "";
                                            newMenuLayout.setVisibility(View.GONE);
                                            selectedCategoryId = "";
                                            newMenuImage.setImageResource(R.drawable.add);
                                            nameNewMenuEdit.setText("");
                                            priceNewMenuEdit.setText("");
                                            descNewMenuEdit.setText("");
                                            selectCateNewText.setText("انتخاب دسته بندی منو");
                                            newFoodState = "0";
                                            // unchecking fires newFoodCheckBox's listener only if
                                            // the box was checked; newFoodState is also set to "0"
                                            // just above so it is "0" either way.
                                            newFoodCheckBox.setChecked(false);
                                            MenuListFragment.reloadMenu();
                                        } catch (Exception ignored) {
                                        }
                                    }
                                });
                            } else if (result.equals("no")) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        newMenuInProgress = 0;
                                        setNewMenuText.setVisibility(View.VISIBLE);
                                        loadingIndicator.setVisibility(View.INVISIBLE);
                                        Toast.makeText(MainActivity.this, "خطا!", Toast.LENGTH_LONG).show();
                                    }
                                });
                            } else {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        newMenuInProgress = 0;
                                        setNewMenuText.setVisibility(View.VISIBLE);
                                        loadingIndicator.setVisibility(View.INVISIBLE);
                                        Toast.makeText(MainActivity.this, "خطا!", Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }
                        }
                    } catch (Exception ignored) {
                    }
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * posts the discount percent and the free-credit value typed in the popup with the stored
     * tell_location. An exact "okkk" hides the popup, saves both values to the
     * sefarshe_ghaza_new_adm_loc preferences and reloads the menu list; any other reply or a
     * transport error restores the button text with a toast. Every path sets settingOffState back
     * to 0.
     */
    private void updateSettingOff() {
        settingOffState = 1;
        String url = "https://shop-backend.example/app_server/admin_loc/update_setting_off_adm_loc.php";
        AsyncHttpRequest request = new AsyncHttpPost(url);
        request.setTimeout(5000);
        MultipartFormDataBody params = new MultipartFormDataBody();
        params.addStringPart("cod_get", "uppppssssetttinggggoffffflooccc");
        params.addStringPart("price_off", String.valueOf(offAllMenuEdit.getText().toString()));
        params.addStringPart("etbar_jaize", String.valueOf(freeEtbarEdit.getText().toString()));
        params.addStringPart("tell_location", String.valueOf(Splash.preferences.getString("tell_location_adm_loc_abs", null)));
        request.setBody(params);
        AsyncHttpClient.getDefaultInstance().executeString(request, new AsyncHttpClient.StringCallback() {
            @Override
            public void onCompleted(Exception error, AsyncHttpResponse response, final String result) {
                if (error != null) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            settingOffState = 0;
                            settingOffBtnText.setText("ثبت نهایی ویرایش");
                            Toast.makeText(MainActivity.this, "خطا در برقراری ارتباط", Toast.LENGTH_SHORT).show();
                            error.printStackTrace();
                        }
                    });
                }
                try {
                    if ((result.equals("okkk")) == true) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    settingOffState = 0;
                                    settingOffLayout.setVisibility(View.GONE);
                                    settingOffBtnText.setText("ثبت نهایی ویرایش");
                                    Toast.makeText(MainActivity.this, "تخفیف و اعتبار رایگان به روز شد.", Toast.LENGTH_LONG).show();
                                    // the saved values are read from the edit texts when the reply
                                    // arrives, not when the request was sent.
                                    SharedPreferences AppPref = getApplicationContext().getSharedPreferences("sefarshe_ghaza_new_adm_loc", Context.MODE_PRIVATE);
                                    SharedPreferences.Editor editor = AppPref.edit();
                                    editor.putString("off_now_location_adm_loc_abs", offAllMenuEdit.getText().toString());
                                    editor.putString("etbar_jaize_loc_adm_loc_abs", freeEtbarEdit.getText().toString());
                                    // commit writes synchronously, so both values are stored
                                    // before MenuListFragment.reloadMenu runs on the next line.
                                    editor.commit();
                                    MenuListFragment.reloadMenu();
                                } catch (Exception ignored) {
                                }
                            }
                        });
                    } else if ((result.equals("no")) == true) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                settingOffState = 0;
                                settingOffBtnText.setText("ثبت نهایی ویرایش");
                                Toast.makeText(MainActivity.this, "خطا!", Toast.LENGTH_SHORT).show();
                            }
                        });
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                settingOffState = 0;
                                settingOffBtnText.setText("ثبت نهایی ویرایش");
                                Toast.makeText(MainActivity.this, "خطا!", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                } catch (Exception ignored) {
                }
            }
        });
    }

    /**
     * sends imageBase64 as a single string part. A reply wrapped in the expected tags becomes the
     * new imageName, and imageTarget is copied into editPictureChanged; any other reply clears
     * uploadFlags[imageIndex] with a toast. A transport error also puts newMenuImage back to the
     * add drawable, whichever view the picture was meant for.
     */
    private void uploadMenuImage() {
        try {
            String url = "https://shop-backend.example/app_server/upload_img_new_menu.php";
            AsyncHttpRequest request = new AsyncHttpPost(url);
            request.setTimeout(5000);
            MultipartFormDataBody params = new MultipartFormDataBody();
            params.addStringPart("cod_ss", "uplooadimgnewwwww_menuuuulocc");
            try {
                params.addStringPart("image", imageBase64);
            } catch (Exception e) {
                e.printStackTrace();
            }
            request.setBody(params);
            AsyncHttpClient.getDefaultInstance().executeString(request, new AsyncHttpClient.StringCallback() {
                @Override
                public void onCompleted(Exception error, AsyncHttpResponse response, final String result) {
                    if (error != null) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(MainActivity.this, "خطا در برقراری ارتباط!", Toast.LENGTH_SHORT).show();
                                error.printStackTrace();
                                newMenuImage.setImageResource(R.drawable.add);
                                uploadFlags[imageIndex] = false;
                            }
                        });
                    }
                    try {
                        // the server answers with the stored file name wrapped in <vasete> tags
                        if ((result.startsWith("<vasete>")) && (result.endsWith("</vasete>")) == true) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // replace removes every occurrence of each tag and trim drops
                                    // surrounding whitespace, so "<vasete> dish.jpg\n</vasete>"
                                    // becomes "dish.jpg".
                                    uploadedImageName = result.replace("<vasete>", "");
                                    uploadedImageName = uploadedImageName.replace("</vasete>", "");
                                    imageName = uploadedImageName.trim();
                                    // with imageTarget 0 (the new-menu picture) editPictureChanged
                                    // stays 0; with a non-zero target it becomes that value, which
                                    // tells updateEditMenu to send imageName instead of the
                                    // existing picture.
                                    editPictureChanged = imageTarget;
                                }
                            });
                        } else {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(MainActivity.this, "مشکل در آپلود تصویر", Toast.LENGTH_LONG).show();
                                    uploadFlags[imageIndex] = false;
                                }
                            });
                        }
                    } catch (final Exception e) {
                    }
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * besides page 1 it hides AllOrderFragment.showListPopupLayout, so that fragment must already
     * have bound the layout or this call throws.
     */
    public static void showOrdersPage() {
        viewPager.setCurrentItem(1);
        pageState = "1";
        AllOrderFragment.showListPopupLayout.setVisibility(View.GONE);
    }

    /**
     * page 2 holds MenuListFragment, per the order in setupPages.
     */
    public static void showMenuPage() {
        viewPager.setCurrentItem(2);
        pageState = "1";
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // requests 1 and 2 open the cropper, 203 returns the cropped image
        try {
            CropImage.ActivityBuilder builder;
            if (requestCode == 1 && resultCode == RESULT_OK) {
                builder = CropImage.activity(pickedUri);
                // 6:6 is a 1:1 ratio, so the crop frame is square.
                builder.setAspectRatio(6, 6);
            } else if (requestCode == 2 && resultCode == RESULT_OK) {
                pickedUri = data.getData();
                builder = CropImage.activity(pickedUri);
                builder.setAspectRatio(6, 6);
            } else if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE && resultCode == RESULT_OK) {
                Uri resultUri = CropImage.getActivityResult(data).getUri();
                if (imageTarget == 0) {
                    newMenuImage.setImageURI(resultUri);
                    uploadFlags[imageIndex] = true;
                    // the bytes come from the bitmap the ImageView decoded from the crop URI, not
                    // from the file itself; the cast assumes setImageURI produced a
                    // BitmapDrawable, and any exception here ends in the outer catch with no
                    // upload.
                    Bitmap bm = ((BitmapDrawable) newMenuImage.getDrawable()).getBitmap();
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    // the new-menu picture is encoded at JPEG quality 100, while the edit picture
                    // below uses 70.
                    bm.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                    // Base64.DEFAULT wraps its output into lines, so imageBase64 contains newline
                    // characters.
                    imageBase64 = Base64.encodeToString(stream.toByteArray(), Base64.DEFAULT);
                } else {
                    editMenuImage.setImageURI(resultUri);
                    uploadFlags[imageIndex] = true;
                    Bitmap bm = ((BitmapDrawable) editMenuImage.getDrawable()).getBitmap();
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    bm.compress(Bitmap.CompressFormat.JPEG, 70, stream);
                    imageBase64 = Base64.encodeToString(stream.toByteArray(), Base64.DEFAULT);
                }
                // the upload starts as soon as the crop arrives, and the return skips the
                // cropper-launch code that follows, which only requests 1 and 2 reach.
                uploadMenuImage();
                return;
            } else {
                return;
            }
            // only reached by request codes 1 and 2, the branches that assign builder.
            builder.setRequestedSize(512, 512);
            builder.start(this);
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onBackPressed() {
        // on the category page a second press within two seconds exits
        if (pageState.equals("0")) {
            long t = System.currentTimeMillis();
            // the window is measured from the previous press: on the category page, a press at t=0
            // shows the hint toast, a second at t=1200 ms exits since 1200 < 2000, while one at
            // t=2500 ms shows the toast again.
            if ((t - lastBackTime) >= 2000) {
                Toast.makeText(MainActivity.this, "برای خروج دوبار دکمه برگشت را بزنید", Toast.LENGTH_LONG).show();
            } else {
                super.onBackPressed();
            }
        } else {
            // on any other page back never closes the activity; it returns to page 3, and
            // showCategoryPage starts the exit window.
            showCategoryPage();
        }
        // recorded after every press, including the one that shows the toast, so each press
        // restarts the two-second window.
        lastBackTime = System.currentTimeMillis();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // set before anything else so static helpers called from listeners or fragments find a
        // live activity.
        activity = this;
        try {
            newFoodCheckBox = (CheckBox) findViewById(R.id.ch_pish_vije);
            editFoodCheckBox = (CheckBox) findViewById(R.id.ch_pish_vijefor_edit_menu);
            endFoodCheckBox = (CheckBox) findViewById(R.id.ch_end_now_food_edit_menu);
            notFoundCategoryLayout = (LinearLayout) findViewById(R.id.li_notFound_cate_pop);
            activeUserLayout = (LinearLayout) findViewById(R.id.re_activ_user);
            notActiveUserLayout = (LinearLayout) findViewById(R.id.re_not_activ_user);
            okInfoUserLayout = (LinearLayout) findViewById(R.id.li_ok_info_user_orderr);
            loadingIndicator = (AVLoadingIndicatorView) findViewById(R.id.avi_loading_set_new_menu);
            AVLoadingIndicatorView loadingIndicator1 = (AVLoadingIndicatorView) findViewById(R.id.avi_loading_set_edit_menu);
            nameEditMenuEdit = (EditText) findViewById(R.id.edt_name_edit_menu_loc);
            priceEditMenuEdit = (EditText) findViewById(R.id.edt_price_edit_menu_loc);
            descEditMenuEdit = (EditText) findViewById(R.id.edt_desc_edit_menu_loc);
            newMenuImage = (ImageView) findViewById(R.id.img_new_menu);
            editMenuImage = (ImageView) findViewById(R.id.img_edit_menu);
            closeNewMenuImage = (ImageView) findViewById(R.id.img_close_show_new_menu_loc);
            closeSettingOffImage = (ImageView) findViewById(R.id.img_close_show_setting_off_menu_loc);
            closeEndMenuImage = (ImageView) findViewById(R.id.img_close_show_end_menu);
            closeEditMenuImage = (ImageView) findViewById(R.id.img_close_show_edit_menu_loc);
            closeSharjImage = (ImageView) findViewById(R.id.img_close_sharj_etbar_user);
            closeDelMenuImage = (ImageView) findViewById(R.id.img_close_show_del_menu_loc);
            closeInfoUserImage = (ImageView) findViewById(R.id.img_close_show_info_user_set_order);
            closeListCateImage = (ImageView) findViewById(R.id.img_close_list_cate_menu_edit_popup);
            closeUpEtbarImage = (ImageView) findViewById(R.id.img_close_up_etbar_loc);
            delMenuImage = (ImageView) findViewById(R.id.img_del_menu_loc);
            endMenuLayout = (RelativeLayout) findViewById(R.id.re_show_end_menu);
            upEtbarLayout = (RelativeLayout) findViewById(R.id.re_up_etbar_loc);
            upEtbarBoxLayout = (RelativeLayout) findViewById(R.id.re_box_up_etbar_loc);
            delCateLayout = (RelativeLayout) findViewById(R.id.re_del_cate_menu);
            noMenuBoxLayout = (RelativeLayout) findViewById(R.id.re_box_no_menu);
            editMenuBoxLayout = (RelativeLayout) findViewById(R.id.re_box_edit_menu_loc);
            listCateEditPopupLayout = (RelativeLayout) findViewById(R.id.re_show_list_cate_menu_edit_popup);
            loginRequiredLayout = (RelativeLayout) findViewById(R.id.re_login_user_loc);
            delCateBoxLayout = (RelativeLayout) findViewById(R.id.re_box_del_cate_menu);
            sharjEtbarLayout = (RelativeLayout) findViewById(R.id.re_sharj_etbar_user);
            listCateEditBoxLayout = (RelativeLayout) findViewById(R.id.re_show_box_list_cate_menu_edit);
            sharjEtbarBoxLayout = (RelativeLayout) findViewById(R.id.re_box_sharj_etbar_user);
            infoUserSetOrderLayout = (RelativeLayout) findViewById(R.id.re_info_user_set_order);
            newMenuLayout = (RelativeLayout) findViewById(R.id.re_new_menu_loc);
            newMenuBoxLayout = (RelativeLayout) findViewById(R.id.re_box_new_menu_loc);
            deleteMenuLayout = (RelativeLayout) findViewById(R.id.re_delete_menu);
            delMenuBoxLayout = (RelativeLayout) findViewById(R.id.re_box_del_menu_loc);
            settingOffLayout = (RelativeLayout) findViewById(R.id.re_setting_off_menu_loc);
            settingOffBoxLayout = (RelativeLayout) findViewById(R.id.re_box_setting_off_menu_loc);
            setNewMenuLayout = (RelativeLayout) findViewById(R.id.re_set_new_menu);
            editMenuLayout = (RelativeLayout) findViewById(R.id.re_edit_menu_loc);
            setEditMenuLayout = (RelativeLayout) findViewById(R.id.re_set_edit_menu);
            infoUserBoxLayout = (RelativeLayout) findViewById(R.id.re_box_info_user_set_order);
            refreshListLayout = (RelativeLayout) findViewById(R.id.re_refresh_agin_list_cate_menu_edit_popup);
            waitListLayout = (RelativeLayout) findViewById(R.id.re_wait_list_cate_menu_edit_popup);
            TextView titleEndMenuText = (TextView) findViewById(R.id.txt_title_menu_end);
            goShopEndText = (TextView) findViewById(R.id.txt_go_shoe_end_menu);
            delMenuBtnText = (TextView) findViewById(R.id.txt_btn_del_menu_loc);
            noDelCateText = (TextView) findViewById(R.id.txt_no_del_cate_menu);
            yesDelCateText = (TextView) findViewById(R.id.txt_yes_del_cate_menu);
            goSharjText = (TextView) findViewById(R.id.txt_go_sharj_etbar_user);
            upEtbarBtnText = (TextView) findViewById(R.id.txt_btn_up_etbar_loc);
            selectCateNewText = (TextView) findViewById(R.id.txt_select_cate_new_menu_loc);
            setNewMenuText = (TextView) findViewById(R.id.txt_set_new_menu);
            lowPriceText = (TextView) findViewById(R.id.txt_low_price);
            price2mText = (TextView) findViewById(R.id.txt_price_2m);
            price1mText = (TextView) findViewById(R.id.txt_price_1m);
            price500Text = (TextView) findViewById(R.id.txt_price_500);
            price250Text = (TextView) findViewById(R.id.txt_price_250);
            nameUserOrderText = (TextView) findViewById(R.id.txt_name_user_set_order);
            nameDelMenuText = (TextView) findViewById(R.id.txt_name_del_menu_loc);
            numberUserOrderText = (TextView) findViewById(R.id.txt_number_user_set_order);
            settingOffBtnText = (TextView) findViewById(R.id.txt_btn_setting_off_menu_loc);
            nameDelCateText = (TextView) findViewById(R.id.txt_name_del_cate_menu);
            editCateText = (TextView) findViewById(R.id.txt_edit_cate_menu_loc);
            newCateText = (TextView) findViewById(R.id.txt_new_cate_menu);
            selectCateEditText = (TextView) findViewById(R.id.txt_select_cate_edit_menu_loc);
            setEditMenuText = (TextView) findViewById(R.id.txt_set_edit_menu);
            descUserOrderText = (TextView) findViewById(R.id.txt_desc_user_set_order);
            noLoginText = (TextView) findViewById(R.id.txt_no_login_loc);
            yesLoginText = (TextView) findViewById(R.id.txt_yes_login_loc);
            priceSharjEdit = (EditText) findViewById(R.id.edt_price_etbar_sharj);
            offAllMenuEdit = (EditText) findViewById(R.id.edt_off_all_menu);
            freeEtbarEdit = (EditText) findViewById(R.id.edt_free_etbar_order);
            newCateEdit = (EditText) findViewById(R.id.edt_new_cate_menu);
            priceNewMenuEdit = (EditText) findViewById(R.id.edt_price_new_menu_loc);
            nameNewMenuEdit = (EditText) findViewById(R.id.edt_name_new_menu_loc);
            descNewMenuEdit = (EditText) findViewById(R.id.edt_desc_new_menu_loc);
            refreshLayout = (PullRefreshLayout) findViewById(R.id.refresh_list_cate_menu_edit_popup);
            // each checkbox listener reads isChecked from the box itself and stores "1" or "0",
            // keeping the form strings in step with the UI.
            newFoodCheckBox.setOnCheckedChangeListener(
                    new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(final CompoundButton buttonView,
                                                     final boolean isChecked) {
                            if (newFoodCheckBox.isChecked()) {
                                newFoodState = "1";
                            } else {
                                newFoodState = "0";
                            }
                        }
                    }
            );
            editFoodCheckBox.setOnCheckedChangeListener(
                    new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(final CompoundButton buttonView,
                                                     final boolean isChecked) {
                            if (editFoodCheckBox.isChecked()) {
                                editFoodState = "1";
                            } else {
                                editFoodState = "0";
                            }
                        }
                    }
            );
            endFoodCheckBox.setOnCheckedChangeListener(
                    new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(final CompoundButton buttonView,
                                                     final boolean isChecked) {
                            if (endFoodCheckBox.isChecked()) {
                                endFoodState = "1";
                            } else {
                                endFoodState = "0";
                            }
                        }
                    }
            );
            // tapping the dimmed area around the login-required overlay, or its decline text,
            // simply hides it.
            loginRequiredLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loginRequiredLayout.setVisibility(View.GONE);
                }
            });
            noLoginText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loginRequiredLayout.setVisibility(View.GONE);
                }
            });
            yesLoginText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // the accept text opens the Login activity without hiding the overlay.
                    Intent intent = new Intent(MainActivity.this, Login.class);
                    startActivity(intent);
                }
            });
            upEtbarLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    upEtbarLayout.setVisibility(View.GONE);
                }
            });
            // an empty listener makes the inner box consume taps, so a tap inside it does not
            // reach upEtbarLayout and close the popup.
            upEtbarBoxLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            closeUpEtbarImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    upEtbarLayout.setVisibility(View.GONE);
                }
            });
            // moves the user from the credit prompt to the charge box: hides the prompt, shows
            // sharjEtbarBoxLayout and switches to page 0.
            upEtbarBtnText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    upEtbarLayout.setVisibility(View.GONE);
                    sharjEtbarBoxLayout.setVisibility(View.VISIBLE);
                    showProfilePage();
                }
            });
            // checks run in a fixed order and only the first failure is toasted: name, then price,
            // then category id, then the in-flight flag. Once all pass, the stored tell_location
            // decides: empty shows the login dialog, "1000" shows the login-required overlay, any
            // other value calls createNewMenu; the return skips the toast in those cases.
            setNewMenuLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String text = "";
                    if (nameNewMenuEdit.getText().toString().equals("")) {
                        text = "لطفا نام منو را وارد کنید!";
                    } else if (priceNewMenuEdit.getText().toString().equals("")) {
                        text = "لطفا قیمت منو را وارد کنید!";
                    } else if ((selectedCategoryId.toString().equals(""))) {
                        text = "لطفا دسته منو را انتخاب کنید!";
                    } else if (newMenuInProgress == 0) {
                        // with a name typed but an empty price, the toast asks for the price and
                        // no request is sent.
                        if (!Splash.preferences.getString("tell_location_adm_loc_abs", null).equals("")) {

                            if (Splash.preferences.getString("tell_location_adm_loc_abs", null).equals("1000")) {
                                loginRequiredLayout.setVisibility(View.VISIBLE);
                            } else {
                                createNewMenu();
                            }
                        } else {
                            loginDialog.show();
                        }
                        return;
                    } else {
                        text = "لطفا صبر کنید!";
                    }
                    Toast.makeText(MainActivity.this, text, Toast.LENGTH_LONG).show();
                }
            });
            // same login gate as the submit handler, then opens a gallery chooser with request
            // code 2, which onActivityResult sends on to the cropper; imageTarget is not changed
            // here.
            newMenuImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!(Splash.preferences.getString("tell_location_adm_loc_abs", null)).equals("")) {
                        if (Splash.preferences.getString("tell_location_adm_loc_abs", null).equals("1000")) {
                            loginRequiredLayout.setVisibility(View.VISIBLE);
                        } else {
                            Intent cameraIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                            startActivityForResult(Intent.createChooser(cameraIntent, "لطفا یک عکس انتخاب کند"), 2);
                        }
                    } else {
                        loginDialog.show();
                    }
                }
            });
            // same gate in a different order. Besides opening the gallery chooser with request
            // code 2, it loads the add drawable into editMenuImage through Picasso, so the old
            // picture is replaced by the placeholder even if the pick is cancelled.
            editMenuImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (Splash.preferences.getString("tell_location_adm_loc_abs", null).equals("")) {
                        loginDialog.show();
                    } else if ((Splash.preferences.getString("tell_location_adm_loc_abs", null)).equals("1000")) {
                        loginRequiredLayout.setVisibility(View.VISIBLE);
                    } else {
                        Intent cameraIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        startActivityForResult(Intent.createChooser(cameraIntent, "لطفا یک عکس انتخاب کند"), 2);
                        Picasso.with(activity).load(R.drawable.add).into(MainActivity.editMenuImage);
                    }
                }
            });
            // opening the new-menu picker clears selectedCategoryId and resets both category
            // labels, so the form stays blocked until a category is picked again; the grid is then
            // reloaded from page 0 and the popup shown.
            selectCateNewText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectingCategory = 1;
                    selectedCategoryId = "";
                    editCateText.setText("انتخاب دسته بندی منو");
                    selectCateEditText.setText("انتخاب دسته بندی منو");
                    resetCategoryList();
                    listCateEditPopupLayout.setVisibility(View.VISIBLE);
                }
            });
            // the edit-menu picker keeps selectedCategoryId, so closing the popup without picking
            // leaves the current category valid for the edit form.
            selectCateEditText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectingCategory = 1;
                    editCateText.setText("انتخاب دسته بندی منو");
                    resetCategoryList();
                    listCateEditPopupLayout.setVisibility(View.VISIBLE);
                }
            });
            delCateLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            newMenuLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    newMenuLayout.setVisibility(View.GONE);
                }
            });
            newMenuBoxLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            closeNewMenuImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    newMenuLayout.setVisibility(View.GONE);
                }
            });
            delCateLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            listCateEditPopupLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            listCateEditBoxLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            delCateBoxLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            editMenuBoxLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            noDelCateText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    delCateLayout.setVisibility(View.GONE);
                }
            });
            closeListCateImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listCateEditPopupLayout.setVisibility(View.GONE);
                }
            });
            editMenuLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editMenuLayout.setVisibility(View.GONE);
                }
            });
            closeEditMenuImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editMenuLayout.setVisibility(View.GONE);
                }
            });
            // same pattern as the menu form: empty name, then the in-flight flag, then the
            // tell_location gate; only a passing check with a usable tell_location calls
            // createNewCategory.
            newCateText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String text = "";
                    if (newCateEdit.getText().toString().equals("")) {
                        text = "لطفا نام دسته را وارد کنید!";
                    } else if (newCateInProgress == 0) {
                        if (!Splash.preferences.getString("tell_location_adm_loc_abs", null).equals("")) {

                            if (Splash.preferences.getString("tell_location_adm_loc_abs", null).equals("1000")) {
                                loginRequiredLayout.setVisibility(View.VISIBLE);
                            } else {
                                createNewCategory();
                            }
                        } else {
                            loginDialog.show();
                        }
                        return;
                    } else {
                        text = "لطفا صبر کنید!";
                    }
                    Toast.makeText(MainActivity.this, text, Toast.LENGTH_LONG).show();
                }
            });
            // the list, the zero-length name array and the adapter must exist before the grid is
            // given the adapter and before any resetCategoryList call; the click handlers above
            // only fire after onCreate finishes.
            categoryList = new ArrayList<>();
            categoryNames = new String[categoryList.size()];
            categoryAdapter = new CategoryAdapter();
            categoryGrid = (GridView) findViewById(R.id.grid_list_cate_menu_edit_popup);
            categoryGrid.setAdapter(categoryAdapter);
            // a pull reloads the grid from page 0; resetCategoryList touches views, so it is
            // posted to the UI thread.
            refreshLayout.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            resetCategoryList();
                        }
                    });
                }
            });
            // the retry layout appears after a failed load, and tapping it runs the same page-0
            // reload as a pull.
            refreshListLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            resetCategoryList();
                        }
                    });
                }
            });
            sharjEtbarBoxLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sharjEtbarBoxLayout.setVisibility(View.GONE);
                }
            });
            closeInfoUserImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    infoUserSetOrderLayout.setVisibility(View.GONE);
                }
            });
            infoUserSetOrderLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    infoUserSetOrderLayout.setVisibility(View.GONE);
                }
            });
            closeSharjImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sharjEtbarBoxLayout.setVisibility(View.GONE);
                }
            });
            closeDelMenuImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteMenuLayout.setVisibility(View.GONE);
                }
            });
            deleteMenuLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteMenuLayout.setVisibility(View.GONE);
                }
            });
            closeEndMenuImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    endMenuLayout.setVisibility(View.GONE);
                }
            });
            // closing the discount popup also sets settingOffState to 0, so the submit button
            // accepts a new send when the popup is reopened.
            closeSettingOffImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    settingOffState = 0;
                    settingOffLayout.setVisibility(View.GONE);
                }
            });
            settingOffLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    settingOffState = 0;
                    settingOffLayout.setVisibility(View.GONE);
                }
            });
            endMenuLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    endMenuLayout.setVisibility(View.GONE);
                }
            });
            goShopEndText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    endMenuLayout.setVisibility(View.GONE);
                }
            });
            noMenuBoxLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            settingOffBoxLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            delMenuBoxLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            infoUserBoxLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            sharjEtbarLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            // the four preset amounts fill priceSharjEdit with 250000, 500000, 1000000 and
            // 2000000; the smallest equals the minimum goSharjText accepts.
            price250Text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    priceSharjEdit.setText("250000");
                }
            });
            price500Text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    priceSharjEdit.setText("500000");
                }
            });
            price1mText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    priceSharjEdit.setText("1000000");
                }
            });
            price2mText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    priceSharjEdit.setText("2000000");
                }
            });
            // same checks as the new-menu submit, in the same order, guarded by editMenuInProgress
            // and leading to updateEditMenu.
            setEditMenuLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            String text = "";
                            if (nameEditMenuEdit.getText().toString().equals("")) {
                                text = "لطفا نام منو را وارد کنید!";
                            } else if (priceEditMenuEdit.getText().toString().equals("")) {
                                text = "لطفا قیمت منو را وارد کنید!";
                            } else if ((selectedCategoryId.toString().equals(""))) {
                                text = "لطفا دسته بندی منو را انتخاب کنید!";
                            } else if (editMenuInProgress == 0) {
                                if (!Splash.preferences.getString("tell_location_adm_loc_abs", null).equals("")) {

                                    if (Splash.preferences.getString("tell_location_adm_loc_abs", null).equals("1000")) {
                                        loginRequiredLayout.setVisibility(View.VISIBLE);
                                    } else {
                                        updateEditMenu();
                                    }
                                } else {
                                    loginDialog.show();
                                }
                                return;
                            } else {
                                text = "لطفا صبر کنید!";
                            }
                            Toast.makeText(MainActivity.this, text, Toast.LENGTH_LONG).show();
                        }
                    });
                }
            });
            // after the login gate the amount is checked: empty shakes the field and toasts; a
            // value of 250000 or more opens the payment address in a browser with the stored
            // tell_location and the amount as query values; a smaller value shakes and shows
            // lowPriceText and puts 250000 in the field, so "100000" becomes "250000". A value
            // parseInt rejects, such as "3000000000" which exceeds int range, throws and the catch
            // leaves everything as it was.
            goSharjText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (!Splash.preferences.getString("tell_location_adm_loc_abs", null).equals("")) {

                            if (Splash.preferences.getString("tell_location_adm_loc_abs", null).equals("1000")) {
                                loginRequiredLayout.setVisibility(View.VISIBLE);
                            } else {
                                String text = "";
                                if (priceSharjEdit.getText().toString().equals("")) {
                                    priceSharjEdit.startAnimation(shakeAnimation);
                                    text = "لطفا مبلغ شارژ را وارد کنید!";
                                } else if (Integer.parseInt(priceSharjEdit.getText().toString()) >= 250000) {
                                    goSharjText.setText("لطفا صبر کنید...");
                                    // the charge is paid in the browser
                                    String a = "https://shop-backend.example/app_server/admin_loc/request_sharj_etbar_loc.php?tlo="
                                            + Splash.preferences.getString("tell_location_adm_loc_abs", null) + "&p=" + priceSharjEdit.getText().toString();
                                    Intent intent = new Intent(Intent.ACTION_VIEW);
                                    intent.setData(Uri.parse(a));
                                    startActivity(intent);
                                    // the field is cleared and the box hidden as soon as the
                                    // browser starts, before any payment result.
                                    priceSharjEdit.setText("");
                                    sharjEtbarBoxLayout.setVisibility(View.GONE);
                                    goSharjText.setText("پرداخت");
                                    return;
                                } else {
                                    lowPriceText.startAnimation(shakeAnimation);
                                    lowPriceText.setVisibility(View.VISIBLE);
                                    priceSharjEdit.setText("250000");
                                    text = "مبلغ افزایش اعتبار حداقل 250,000 تومان می باشد!";
                                }
                                Toast.makeText(MainActivity.this, text, Toast.LENGTH_LONG).show();
                            }
                        } else {
                            loginDialog.show();
                        }
                    } catch (Exception ignored) {
                    }
                }
            });
            // checks both fields and the in-flight flag, then applies the tell_location gate; the
            // button text is changed before updateSettingOff, which restores it in each of its
            // reply branches.
            settingOffBtnText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            String text = "";
                            if (offAllMenuEdit.getText().toString().equals("")) {
                                text = "درصد تخفیف روی کل منو را مشخص کنید!";
                            } else if (freeEtbarEdit.getText().toString().equals("")) {
                                text = "درصد اعتبار رایگان برای مشتری را مشخص کنید!";
                            } else if (settingOffState == 0) {
                                if (!Splash.preferences.getString("tell_location_adm_loc_abs", null).equals("")) {

                                    if (Splash.preferences.getString("tell_location_adm_loc_abs", null).equals("1000")) {
                                        loginRequiredLayout.setVisibility(View.VISIBLE);
                                    } else {
                                        settingOffBtnText.setText("لطفا صبر کنید...");
                                        updateSettingOff();
                                    }
                                } else {
                                    loginDialog.show();
                                }
                                return;
                            } else {
                                text = "لطفا صبر کنید!";
                            }
                            Toast.makeText(MainActivity.this, text, Toast.LENGTH_LONG).show();
                        }
                    });
                }
            });
            // the pager is bound only here, near the end of onCreate, so the static show*Page
            // helpers throw if called before this point.
            viewPager = (ViewPager) findViewById(R.id.viewpager);
            bottomNavigation = (BottomNavigationView) findViewById(R.id.bottom_navigation);
            shakeAnimation = AnimationUtils.loadAnimation(activity, R.anim.shake_anim);
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }

                @Override
                public void onPageSelected(int position) {

                    // on the first page change no item has been remembered yet, so item 0 is
                    // unchecked instead.
                    if (selectedMenuItem != null) {
                        selectedMenuItem.setChecked(false);
                    } else {
                        bottomNavigation.getMenu().getItem(0).setChecked(false);
                    }
                    bottomNavigation.getMenu().getItem(position).setChecked(true);
                    selectedMenuItem = bottomNavigation.getMenu().getItem(position);
                    // keeps pageState in step with swipes, which do not go through the show*Page
                    // helpers.
                    pageState = position == 3 ? "0" : "1";
                }
            });
            // the navigation ids map to pages 0, 2, 1 and 3 in case order. Returning false leaves
            // the item unselected by the navigation view itself; the check mark is set by
            // onPageSelected once the pager moves, keeping one source of truth.
            bottomNavigation.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
                @Override
                public boolean onNavigationItemSelected(MenuItem item) {
                    switch (item.getItemId()) {
                        case R.id.action_profile:
                            viewPager.setCurrentItem(0);
                            pageState = "1";
                            shakeProfileButton();
                            break;
                        case R.id.action_agahi:
                            viewPager.setCurrentItem(2);
                            pageState = "1";
                            shakeOrdersButton();
                            break;
                        case R.id.action_lavazem_janebi:
                            viewPager.setCurrentItem(1);
                            pageState = "1";
                            AllOrderFragment.showListPopupLayout.setVisibility(View.GONE);
                            break;
                        case R.id.action_cate:
                            viewPager.setCurrentItem(3);
                            pageState = "0";
                            break;
                    }
                    return false;
                }
            });
            // the pager has no adapter yet at this point, so the listener's setCurrentItem(3) is
            // repeated after setupPages installs the adapter below.
            bottomNavigation.setSelectedItemId(R.id.action_cate);
            Menu menuNav = bottomNavigation.getMenu();

            // the font is applied to each top-level item and to every item of its submenu, if it
            // has one.
            for (int i = 0; i < menuNav.size(); i++) {
                MenuItem item = menuNav.getItem(i);
                SubMenu subMenu = item.getSubMenu();
                if (subMenu != null && subMenu.size() > 0) {
                    for (int j = 0; j < subMenu.size(); j++) {
                        MenuItem subMenuItem = subMenu.getItem(j);
                        applyPersianFont(subMenuItem);
                    }
                }
                applyPersianFont(item);
            }
            // already on the UI thread, so this runs at once: the adapter is installed first, then
            // an offscreen limit of 3 keeps all four pages alive from page 3, so the fragments'
            // static views stay bound, then page 3 is selected.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setupPages(viewPager);
                    viewPager.setOffscreenPageLimit(3);
                    viewPager.setCurrentItem(3);
                }
            });
            MaterialDialog.Builder dialogBuilder = new MaterialDialog.Builder(MainActivity.this);
            dialogBuilder.customView(R.layout.alert_show_login, false);
            dialogBuilder.cancelable(true);
            loginDialog = dialogBuilder.build();
            // the dialog's custom view is already inflated by build, so its login text can be
            // found and given a listener that opens Login and dismisses the dialog.
            loginAlertText = (TextView) loginDialog.findViewById(R.id.txt_login_alert);
            loginAlertText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(MainActivity.this, Login.class);
                    startActivity(intent);
                    loginDialog.dismiss();
                }
            });
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // a stored order code of "0" or "" triggers generateOrderUserCode, whose
                    // values start at 65 and so never match either; a missing key returns null and
                    // the equals call throws into the outer catch.
                    if (Splash.preferences.getString("cod_order_user", null).equals("0") ||
                            (Splash.preferences.getString("cod_order_user", null).equals(""))) {
                        generateOrderUserCode();
                    }
                }
            });
        } catch (Exception ex) {
        }
    }

    /**
     * the ArrayAdapter holds no items of its own; getCount is overridden to report
     * categoryNames.length and getView reads rows from categoryList, so the two must be kept the
     * same size. Row binding is handed to CategoryViewUpdater with this adapter and the row's map.
     */
    public class CategoryAdapter extends ArrayAdapter<String> {
        final MainActivity mainActivity = MainActivity.this;
        private LayoutInflater inflater = null;

        public CategoryAdapter() {

            super(MainActivity.this, R.layout.row_list_cate_edit_pop_loc);
            inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        }

        @Override
        public int getCount() {

            // the length of categoryNames stands in for the list size; loadCategoryList and
            // resetCategoryList resize it whenever categoryList changes.
            return categoryNames.length;
        }

        @Override
        public View getView(final int position, View convertView, final ViewGroup parent) {
            try {
                // getView runs on the UI thread, so this runnable executes immediately: it reuses
                // convertView when given, otherwise inflates a row, and stores the row's sub-views
                // in the activity fields before the code below uses them.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        currentItemView = convertView;
                        if (currentItemView == null)
                            currentItemView = inflater.inflate(R.layout.row_list_cate_edit_pop_loc, parent, false);
                        selectCateLayout = (RelativeLayout) currentItemView.findViewById(R.id.re_select_cate_new_menu);
                        categoryNameText = (TextView) currentItemView.findViewById(R.id.txt_name_cate_edit);
                        deleteCateText = (TextView) currentItemView.findViewById(R.id.txt_del_cate_pop_edit);
                    }
                });
                // a position past the end of categoryList throws into the empty catch, and the row
                // view is still returned without a CategoryViewUpdater run.
                HashMap<String, Object> item = categoryList.get(position);
                activity.runOnUiThread(new CategoryViewUpdater(this, item));
            } catch (Exception ex) {
            }
            // returns the shared field set by the first runnable; it is correct only because that
            // runnable ran synchronously during this call.
            return currentItemView;
        }
    }
}
