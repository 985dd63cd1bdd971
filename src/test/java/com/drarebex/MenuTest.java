/*
 * Exercises the menu page: listing, searching and paging items, the add and edit forms with photo
 * picking and cropping, deletion, categories and the discount settings. openMenu writes the
 * branch's status, stores the branch phone, starts the app, shows the menu page and waits for the
 * two seeded items, so every test starts from that grid. pickPhoto runs the full
 * picker-then-cropper round trip through ShadowActivity results, and chooseCategory picks from the
 * category popup; both change static MainActivity state that the save buttons read. Checks end by
 * reading backend rows through item, or by fetching the uploaded picture.
 */
package com.drarebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.theartofdev.edmodo.cropper.CropImageActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

/** Menu page, items, categories and discount against the stand-in backend. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MenuTest extends AppTestBase {
    /**
     * Set by openMenu, which every test must call before it uses view, grid or the photo and
     * category helpers.
     */
    MainActivity main;
    MenuListFragment menu;
    /**
     * The item grid: getChildCount counts only laid-out rows, while getCount counts adapter items,
     * which is why the paging checks use getCount.
     */
    GridView grid;

    /**
     * The status is written to the branch row before startup; "2" limits adding to the two seeded
     * items, while "3" allows more, as addsItem and addingPastTwoItemsNeedsUpgrade show.
     */
    void openMenu(String status) {
        backend.first("loc", r -> r.get("tell").equals(BRANCH)).put("status", status);
        store("tell_location_adm_loc_abs", BRANCH);
        main = startApp();
        MainActivity.showMenuPage();
        menu = main.menuFragment;
        grid = menu.rootView.findViewById(R.id.grid_menu);
        waitFor(() -> grid.getChildCount() == 2);
    }

    View view(int id) {
        return menu.rootView.findViewById(id);
    }

    /**
     * Returns null when no row has that name, which the delete check relies on.
     */
    Map<String, String> item(String name) {
        return backend.first("menu", r -> r.get("name").equals(name));
    }

    /** Picks a 300x200 photo in the picker the view opens, and runs the cropper on it. */
    void pickPhoto(View picker) throws Exception {
        // The click starts a chooser for a result, and its intent is kept so the picked file can
        // be returned to that same request.
        picker.performClick();
        ShadowActivity shadow = shadowOf(main);
        Intent chooser = shadow.getNextStartedActivityForResult().intent;
        // A 300x200 red PNG is written to the cache dir so the picker's result carries a real file
        // URI that can be decoded.
        Bitmap photo = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadow.receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        // Receiving the picker result makes the app start the cropper with request code 203; the
        // test builds CropImageActivity from that intent and feeds its result code and intent back
        // to the main activity.
        ShadowActivity.IntentForResult crop = shadow.getNextStartedActivityForResult();
        assertEquals(203, crop.requestCode);
        Activity cropper = Robolectric.buildActivity(CropImageActivity.class, crop.intent).setup().get();
        shadow.receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        // The crop result sets imageName; waiting for it ensures the save button has an image to
        // upload.
        waitFor(() -> !main.imageName.isEmpty());
    }

    void chooseCategory(View opener, String name) {
        opener.performClick();
        GridView categories = main.findViewById(R.id.grid_list_cate_menu_edit_popup);
        waitFor(() -> categories.getChildCount() > 0);
        // Clicking the row's select control must also close the category popup, which is asserted
        // so the form underneath is usable again.
        row(categories, name).findViewById(R.id.re_select_cate_new_menu).performClick();
        assertFalse(shown(MainActivity.listCateEditPopupLayout));
    }

    /**
     * Downloads the uploaded image so tests can check its size; the 300x200 photo comes back as
     * 512x512.
     */
    static Bitmap fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return BitmapFactory.decodeStream(in);
        }
    }

    /** Items with their details, discount and reward; search; paging. */
    @Test
    public void listsSearchesAndPagesItems() {
        openMenu("2");
        // Rows show the description, the category, a special or sold-out marker, and the price in
        // Persian digits with grouping, so 70,000 appears as ۷۰,۰۰۰.
        String pizza = text(row(grid, "پیتزا مخصوص"));
        assertTrue(pizza, pizza.contains("توضیحات: پنیر و قارچ\nدسته: پیتزا\nپیشنهاد ویژه\n۷۰,۰۰۰"));
        String drink = text(row(grid, "نوشابه"));
        assertTrue(drink, drink.contains("توضیحات: چیزی نیست!\nدسته: نوشیدنی\nتمام شد\n۱۵,۰۰۰"));

        ((EditText) view(R.id.edt_search)).setText("نوش");
        // The query narrows the grid to the single drink row, and clearing the field brings both
        // rows back.
        waitFor(() -> grid.getChildCount() == 1 && text(grid).contains("نوشابه"));
        ((EditText) view(R.id.edt_search)).setText("");
        waitFor(() -> grid.getChildCount() == 2);

        // Ten more rows make twelve; the first page holds ten, and selecting row 9 loads the rest,
        // ending with the seeded pizza at index 11.
        for (int i = 0; i < 10; i++) {
            backend.seed("menu\ttell_location=" + BRANCH + "\tname=غذای " + i + "\tprice=1000\tprice_off=0\tdesc_menu=\tcate_menu_en="
                    + "\tcate_menu_fa=\tpishnhad_loction=0\tstatus=0\tpic_menu=");
        }
        // Clicking the main-menu tab reloads the list from the first page, so the new rows are
        // fetched.
        view(R.id.txt_main_menu).performClick();
        waitFor(() -> grid.getCount() >= 10);
        grid.setSelection(9);
        waitFor(() -> grid.getCount() == 12);
        assertEquals("پیتزا مخصوص", menu.menuItems.get(11).get("name"));
    }

    /** A new item with a cropped photo, a category and the special flag; the form's checks. */
    @Test
    public void addsItem() throws Exception {
        openMenu("3");
        view(R.id.txt_new_bottom_menu).performClick();
        assertTrue(shown(MainActivity.newMenuLayout));
        // Saving with missing fields shows one toast per click, checked in the order name, price,
        // category, and no item is added.
        main.findViewById(R.id.re_set_new_menu).performClick();
        assertEquals("لطفا نام منو را وارد کنید!", toast());
        MainActivity.nameNewMenuEdit.setText("کباب");
        main.findViewById(R.id.re_set_new_menu).performClick();
        assertEquals("لطفا قیمت منو را وارد کنید!", toast());
        MainActivity.priceNewMenuEdit.setText("90000");
        main.findViewById(R.id.re_set_new_menu).performClick();
        assertEquals("لطفا دسته منو را انتخاب کنید!", toast());

        // The photo and category are set before the special box is ticked; the saved row then has
        // the price, cate_menu_en and pishnhad_loction "1".
        pickPhoto(main.findViewById(R.id.img_new_menu));
        chooseCategory(MainActivity.selectCateNewText, "پیتزا");
        assertEquals("دسته پیتزا", MainActivity.selectCateNewText.getText().toString());
        MainActivity.newFoodCheckBox.setChecked(true);
        main.findViewById(R.id.re_set_new_menu).performClick();
        // Waits for both the backend row and a third grid row, since the list reloads after the
        // insert.
        waitFor(() -> item("کباب") != null && grid.getChildCount() == 3);
        Map<String, String> kabab = item("کباب");
        assertEquals("90000", kabab.get("price"));
        assertEquals("cate_pizza", kabab.get("cate_menu_en"));
        assertEquals("1", kabab.get("pishnhad_loction"));
        Bitmap uploaded = fetch(kabab.get("pic_menu"));
        assertEquals(512, uploaded.getWidth());
        assertEquals(512, uploaded.getHeight());
        assertFalse(shown(MainActivity.newMenuLayout));
        assertTrue(text(row(grid, "کباب")).contains("۹۰,۰۰۰"));
    }

    /** With two items and the account not upgraded, adding opens the upgrade prompt. */
    @Test
    public void addingPastTwoItemsNeedsUpgrade() {
        // With status "2" and two items already listed, the add button opens the upgrade panel and
        // leaves the new-item form hidden.
        openMenu("2");
        view(R.id.txt_new_bottom_menu).performClick();
        assertTrue(shown(MainActivity.upEtbarLayout));
        assertFalse(shown(MainActivity.newMenuLayout));
    }

    /** A search's reply that comes after a newer search was typed is dropped. */
    @Test
    public void staleSearchReplyIsDropped() throws Exception {
        openMenu("2");
        ((EditText) view(R.id.edt_search)).setText("پیتزا");
        // serveAll is given an empty array and 1000, and the test relies on the first query's
        // reply still being outstanding when the second query is typed.
        serveAll("[]", 1000);
        ((EditText) view(R.id.edt_search)).setText("ساندویچ");
        // After half a second and an idle looper the grid must hold nothing, so no rows from the
        // first query's reply were applied, and the not-found panel shows for the newer query.
        Thread.sleep(500);
        idle();
        assertEquals(0, grid.getCount());
        waitFor(() -> shown(view(R.id.li_notFound)));
    }

    /** Editing an item's fields and photo; a later edit of another item, after a photo picked for a closed edit and a cancelled picker, keeps its picture. */
    @Test
    public void editsItems() throws Exception {
        // Opening an edit prefills the form from the row, for example the price 15000.
        openMenu("3");
        row(grid, "نوشابه").findViewById(R.id.txt_edit_menu_loc).performClick();
        assertTrue(shown(MainActivity.editMenuLayout));
        assertEquals("15000", MainActivity.priceEditMenuEdit.getText().toString());
        MainActivity.nameEditMenuEdit.setText("دوغ");
        MainActivity.priceEditMenuEdit.setText("18000");
        chooseCategory(MainActivity.selectCateEditText, "پیتزا");
        MainActivity.editFoodCheckBox.setChecked(true);
        // Clearing the sold-out box is expected to store status "0" for the item.
        MainActivity.endFoodCheckBox.setChecked(false);
        pickPhoto(MainActivity.editMenuImage);
        main.findViewById(R.id.re_set_edit_menu).performClick();
        waitFor(() -> item("دوغ") != null && !shown(MainActivity.editMenuLayout));
        Map<String, String> doogh = item("دوغ");
        assertEquals("18000", doogh.get("price"));
        assertEquals("cate_pizza", doogh.get("cate_menu_en"));
        assertEquals("1", doogh.get("pishnhad_loction"));
        assertEquals("0", doogh.get("status"));
        assertEquals(512, fetch(doogh.get("pic_menu")).getWidth());

        // Keeps the pizza's picture for the second half, which checks that a photo picked for an
        // edit that was then closed does not carry over.
        String pizzaPic = item("پیتزا مخصوص").get("pic_menu");
        waitFor(() -> text(grid).contains("دوغ"));
        row(grid, "دوغ").findViewById(R.id.txt_edit_menu_loc).performClick();
        pickPhoto(MainActivity.editMenuImage);
        // Closing the edit form after picking a photo leaves a picked image that the next edit
        // must not use.
        MainActivity.closeEditMenuImage.performClick();
        row(grid, "پیتزا مخصوص").findViewById(R.id.txt_edit_menu_loc).performClick();
        MainActivity.editMenuImage.performClick();
        // The cancelled picker returns no data; the pizza edit then saves only the new price, and
        // its pic_menu must stay the same.
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        MainActivity.priceEditMenuEdit.setText("75000");
        main.findViewById(R.id.re_set_edit_menu).performClick();
        waitFor(() -> item("پیتزا مخصوص").get("price").equals("75000"));
        assertEquals(pizzaPic, item("پیتزا مخصوص").get("pic_menu"));
    }

    /** A refused edit, or one answered with anything else, lets the next try go out. */
    @Test
    public void refusedEditCanBeRetried() throws Exception {
        openMenu("3");
        row(grid, "نوشابه").findViewById(R.id.txt_edit_menu_loc).performClick();
        // Keeps the real backend URL so it can be restored after serveAll makes the reply an HTML
        // page.
        String real = System.getProperty("backend.url");
        serveAll("<html>error</html>", 0);
        main.findViewById(R.id.re_set_edit_menu).performClick();
        // A reply that is not the expected data shows the error toast, and the save must stay
        // possible afterwards.
        waitFor(() -> "خطا!".equals(toast()));
        System.setProperty("backend.url", real);
        // Resetting the toast record lets the next wait see only the new error toast.
        org.robolectric.shadows.ShadowToast.reset();
        // A price of "0" is refused with the same toast; the third try, with 16000, must still
        // reach the backend and update the row.
        MainActivity.priceEditMenuEdit.setText("0");
        main.findViewById(R.id.re_set_edit_menu).performClick();
        waitFor(() -> "خطا!".equals(toast()));
        MainActivity.priceEditMenuEdit.setText("16000");
        main.findViewById(R.id.re_set_edit_menu).performClick();
        waitFor(() -> item("نوشابه").get("price").equals("16000"));
    }

    /** Deleting an item after the confirm popup. */
    @Test
    public void deletesItem() {
        openMenu("2");
        // Delete first opens a confirm popup showing the item's name, and only the popup's button
        // deletes.
        row(grid, "نوشابه").findViewById(R.id.txt_delet_menu_loc).performClick();
        assertTrue(shown(MainActivity.deleteMenuLayout));
        assertEquals("حذف نوشابه", MainActivity.nameDelMenuText.getText().toString());
        MainActivity.delMenuBtnText.performClick();
        // Success shrinks the grid to one row, hides the popup, removes the backend row and shows
        // the success toast.
        waitFor(() -> grid.getChildCount() == 1 && !shown(MainActivity.deleteMenuLayout));
        assertEquals(null, item("نوشابه"));
        assertEquals("با موفقیت حذف شد.", toast());
    }

    /** The categories popup lists all of them (more than ten), adds (not empty) and deletes after confirming. */
    @Test
    public void managesCategories() {
        // Nine seeded categories plus the two existing ones make eleven, more than a page of ten,
        // so the popup must list them all.
        for (int i = 0; i < 9; i++) {
            backend.seed("cate\ttell_location=" + BRANCH + "\tname=دسته " + i + "\tusername=cate_" + i);
        }
        openMenu("2");
        view(R.id.txt_edit_cate_menu_loc_top).performClick();
        GridView categories = main.findViewById(R.id.grid_list_cate_menu_edit_popup);
        waitFor(() -> categories.getCount() == 11);
        assertTrue(shown(MainActivity.listCateEditPopupLayout));
        // An empty name shows the toast and adds nothing; a filled name adds a row both in the
        // backend and in the popup, making twelve.
        MainActivity.newCateText.performClick();
        assertEquals("لطفا نام دسته را وارد کنید!", toast());
        MainActivity.newCateEdit.setText("دسر");
        MainActivity.newCateText.performClick();
        waitFor(() -> categories.getCount() == 12);
        assertTrue(backend.first("cate", r -> r.get("name").equals("دسر")) != null);

        // Scrolls to the end and idles so the drink category's row is laid out before it is looked
        // up.
        categories.setSelection(11);
        idle();
        row(categories, "نوشیدنی").findViewById(R.id.txt_del_cate_pop_edit).performClick();
        assertTrue(shown(MainActivity.delCateLayout));
        // Confirming removes the category from the popup and the backend and hides the confirm
        // box.
        MainActivity.yesDelCateText.performClick();
        waitFor(() -> categories.getCount() == 11 && !shown(MainActivity.delCateLayout));
        assertEquals(null, backend.first("cate", r -> r.get("name").equals("نوشیدنی")));
    }

    /** Menu discount and reward percent, saved to the backend and the preferences; empty fields refused. */
    @Test
    public void setsDiscountAndReward() {
        openMenu("2");
        view(R.id.txt_setting_off_set_loc).performClick();
        assertTrue(shown(MainActivity.settingOffLayout));
        // An empty discount is refused with a toast.
        MainActivity.offAllMenuEdit.setText("");
        MainActivity.settingOffBtnText.performClick();
        assertEquals("درصد تخفیف روی کل منو را مشخص کنید!", toast());
        MainActivity.offAllMenuEdit.setText("10");
        MainActivity.freeEtbarEdit.setText("5");
        MainActivity.settingOffBtnText.performClick();
        // Waits for the popup to close and for the grid to show the 10% badge, which means the
        // list reloaded with the new price_off.
        waitFor(() -> !shown(MainActivity.settingOffLayout) && text(grid).contains("%۱۰"));
        assertEquals("10", item("پیتزا مخصوص").get("price_off"));
        // Both values are also saved in preferences, under the off_now and etbar_jaize keys.
        assertEquals("10", prefs().getString("off_now_location_adm_loc_abs", null));
        assertEquals("5", prefs().getString("etbar_jaize_loc_adm_loc_abs", null));
        String pizza = text(row(grid, "پیتزا مخصوص"));
        // 70,000 with 10% off gives 63,000, and a 5% reward on that gives 3,150, all shown in
        // Persian digits.
        assertTrue(pizza, pizza.contains("۷۰,۰۰۰\n%۱۰\n۶۳,۰۰۰\nاعتبار هدیه مشتری:\n۳,۱۵۰"));
    }
}
