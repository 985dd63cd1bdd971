/*
 * Lets the user edit a profile (name, password, address, and a province and city picked from a
 * list the server sends) and submit it for review. onCreate reads Splash.preferences to choose
 * which panel shows and to prefill the fields, then wires the listeners. The picker pages results
 * through loadOstans into the shared items list, which OstanAdapter renders, and a tapped row
 * fills ostanCode or cityCode. Submitting runs loginCaller, which posts the form and, on an "ok"
 * reply, moves this screen and ProfileFragment to the pending-review state and writes the new
 * values back to shared preferences. Network callbacks arrive off the UI thread, so every view
 * change goes through runOnUiThread.
 */
package com.drarebex;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.baoyz.widget.PullRefreshLayout;
import com.koushikdutta.async.http.AsyncHttpClient;
import com.koushikdutta.async.http.AsyncHttpPost;
import com.koushikdutta.async.http.AsyncHttpRequest;
import com.koushikdutta.async.http.AsyncHttpResponse;
import com.koushikdutta.async.http.body.MultipartFormDataBody;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Up_profile extends AppCompatActivity {
	JSONObject jsonObject;
	TextView txt_ostan;
	OstanAdapter commentAdapter;
	LinearLayout notFoundLayout;
	RelativeLayout waitLayout, retryLayout, loginLayout;
	GridView grid_ostan;
	RelativeLayout boxSelect;
	PullRefreshLayout refreshLayout;
	/**
	 * Rows of the picker grid, one map per server object with keys id, username, name and status;
	 * page 0 replaces them and later pages append.
	 */
	List<HashMap<String, Object>> items;
	/**
	 * Only its length matters to the grid: it is reallocated to items.size() whenever items
	 * changes, and OstanAdapter.getCount returns that length.
	 */
	String[] ostanKeys;
	/**
	 * String flags: loginState is "1" while a submit request is in flight, and locationSet is "1"
	 * once both a province and a city are known.
	 */
	String loginState = "0", locationSet = "0";
	EditText nameEdit, addressEdit, passwordEdit, search;
	View rowView = null;
	AVLoadingIndicatorView loading_login;
	/**
	 * lastEndIndex holds the last visible end position that triggered a page load, so repeated
	 * scroll callbacks at the same end load nothing; pageIndex is the page last requested and
	 * returns to 0 on reload.
	 */
	int lastEndIndex, pageIndex = 0;
	/**
	 * Picker mode: "0" lists provinces, "1" lists the cities of ostanCode; it is sent to the
	 * server with every page request.
	 */
	String type_ostan_city = "0";
	TextView titleText, subtitleText, loginText;
	ImageView imgClose;
	/**
	 * The codes come from a picked row's "username" and the names from its "name"; loginCaller
	 * sends all four.
	 */
	String ostanCode = "", ostanName = "", cityCode = "", cityName = "";
	LinearLayout okStatusLayout, editStatusLayout;
	TextView ostanText, cityText;

	/**
	 * Posts the profile form as multipart data and handles the reply in the callback: a transport
	 * error or a body other than "ok" puts the submit button back and sets loginState to "0",
	 * while "ok" moves the screen to the pending-review state.
	 */
	private void loginCaller() {
		AsyncHttpRequest request = new AsyncHttpPost("https://sefarshe-ghaza.com/app_server/admin_loc/update_pro_user.php");
		// Five-second timeout; a timeout arrives as a non-null error in the callback.
		request.setTimeout(5000);
		MultipartFormDataBody params = new MultipartFormDataBody();
		try {
			params.addStringPart("cod_get", "uppassssloccc");
			// The phone stored in preferences identifies the account; String.valueOf turns a
			// missing value into the text "null".
			params.addStringPart("username", String.valueOf(Splash.preferences.getString("tell_location_adm_loc_abs", null)));
			params.addStringPart("edt_pass_s", String.valueOf(passwordEdit.getText().toString()));
			params.addStringPart("name_main", String.valueOf(nameEdit.getText().toString()));
			params.addStringPart("edt_address", String.valueOf(addressEdit.getText().toString()));
			params.addStringPart("name_ostan_en", String.valueOf(ostanCode));
			params.addStringPart("name_ostan_fa", String.valueOf(ostanName));
			params.addStringPart("name_city_en", String.valueOf(cityCode));
			params.addStringPart("name_city_fa", String.valueOf(cityName));
		} catch (Exception e) {
		}
		request.setBody(params);
		AsyncHttpClient.getDefaultInstance().executeString(request, new AsyncHttpClient.StringCallback() {
			@Override
			public void onCompleted(Exception error, AsyncHttpResponse response, String responseString) {
				// Runs on the network thread, so the reset of the button and the toast are posted
				// to the UI thread.
				if (error != null) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							loginState = "0";
							loading_login.setVisibility(View.INVISIBLE);
							loginText.setVisibility(View.VISIBLE);
							Toast.makeText(Up_profile.this, "اتصال شما ضعیف بود!دوباره امتحان کنید.", Toast.LENGTH_SHORT).show();

							error.printStackTrace();
						}
					});
				}
				try {
					// The reply is trimmed, so a trailing newline after "ok" still counts as
					// success.
					if (responseString.trim().equals("ok")) {
						runOnUiThread(new Runnable() {
							@Override
                            public void run() {
								try {
									loading_login.setVisibility(View.INVISIBLE);
									loginText.setVisibility(View.VISIBLE);
									editStatusLayout.setVisibility(View.VISIBLE);
									// ProfileFragment's status views are static fields, so this
									// updates that screen directly to show the pending state too.
									ProfileFragment.statusCheckLayout.setVisibility(View.VISIBLE);
									ProfileFragment.statusEditLayout.setVisibility(View.GONE);
									loginLayout.setVisibility(View.GONE);
									loginState = "0";
									titleText.setText("پروفایل شما در حال بررسی...");
									subtitleText.setText("نتایج برای شما پیامک خواهد شد");

									Toast.makeText(Up_profile.this, "پروفایل شما ویرایش شد که بعد از بررسی توسط پشتیبانی تایید خواهد شد", Toast.LENGTH_LONG).show();

									// Already on the UI thread here, so this runs at once. Its own
									// try keeps a failure while saving from undoing the view
									// changes above.
									runOnUiThread(new Runnable() {
										@Override
										public void run() {
											try {
												SharedPreferences.Editor editor = getApplicationContext().getSharedPreferences("sefarshe_ghaza_new_adm_loc", Context.MODE_PRIVATE).edit();
												editor.putString("sh1_adm_loc_abs", ""); // the password is not kept on the device
												editor.putString("address_loc_adm_loc_abs", addressEdit.getText().toString());
												editor.putString("name_location_adm_loc_abs", nameEdit.getText().toString());
												editor.putString("ostan_en_adm_loc_abs", String.valueOf(ostanCode));
												editor.putString("ostan_fa_adm_loc_abs", String.valueOf(ostanName));
												editor.putString("city_en_adm_loc_abs", String.valueOf(cityCode));
												editor.putString("city_fa_adm_loc_abs", String.valueOf(cityName));
												// Status "1" is the value onCreate maps to the
												// pending-review panel, so reopening the screen
												// shows the same state.
												editor.putString("status_adm_loc_abs", "1");
												editor.commit();

												ProfileFragment.accountInfoText.setText(PersianDigits.toPersianDigits(nameEdit.getText().toString()) + " شما با شماره " + PersianDigits.toPersianDigits(Splash.preferences.getString("tell_location_adm_loc_abs", null)) + " وارد حساب خود شده اید.");
											} catch (Exception e) {
											}
										}
									});
								} catch (Exception e) {
								}
							}
						});
					} else {
						// Any reply other than "ok" is treated as a refusal; loginState returns to
						// "0" so the user can submit again.
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								loginState = "0";
								loading_login.setVisibility(View.INVISIBLE);
								loginText.setVisibility(View.VISIBLE);
								Toast.makeText(Up_profile.this, "خطا!", Toast.LENGTH_LONG).show();
							}
						});
					}
				} catch (Exception e) {
				}
			}
		});
    }

	/**
	 * Requests one page of provinces or cities, sending the page index, the chosen province code,
	 * the picker mode and the search text. It parses the JSON array reply into items, and shows
	 * retryLayout on a network error.
	 */
	public void loadOstans(int index) {
		// Any new listing clears the location, so submitting is refused until a city row is tapped
		// again, which sets it back to "1".
		locationSet = "0";
		waitLayout.setVisibility(View.VISIBLE);
		retryLayout.setVisibility(View.GONE);
		notFoundLayout.setVisibility(View.GONE);

		AsyncHttpRequest request = new AsyncHttpPost("https://sefarshe-ghaza.com/app_server/admin_loc/get_all_ostan_loc.php");
		request.setTimeout(5000);
		MultipartFormDataBody p = new MultipartFormDataBody();
		p.addStringPart("cod_get", "gettttostannnnnloccc");
		p.addStringPart("page", String.valueOf(index));
		p.addStringPart("name_ostan_en", String.valueOf(ostanCode));
		p.addStringPart("type_get_ostan_city", String.valueOf(type_ostan_city));
		// Captured now so the reply can be compared with the search box as it is when the reply
		// arrives.
		final String searchText = search.getText().toString();
		p.addStringPart("edt_search", String.valueOf(searchText));
		request.setBody(p);

		AsyncHttpClient.getDefaultInstance().executeString(request, new AsyncHttpClient.StringCallback() {
			@Override
            public void onCompleted(final Exception exception, AsyncHttpResponse response, final String responseString) {
				if (exception != null) {
					try{
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								exception.printStackTrace();
								refreshLayout.setRefreshing(false);
								retryLayout.setVisibility(View.VISIBLE);
								waitLayout.setVisibility(View.GONE);
							}
						});
					}catch (Exception e){}
				}

				try {
                	// An empty body leaves the list and the wait layout as they were.
                	if (!responseString.equals("")) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// a reply to a page or search that a later request has replaced is stale
								if (index != pageIndex || !searchText.equals(search.getText().toString())) {
									return;
								}
								// Page 0 starts a fresh list; later pages append to what is shown.
								if (pageIndex == 0) {
									items.clear();
								}
								Object[] objectsArray = ostanKeys.clone();

								try {
									JSONArray articlArray = new JSONArray(responseString);
									for (int i = 0; i < articlArray.length(); i++) {
										jsonObject = articlArray.getJSONObject(i);

										HashMap<String, Object> item = new HashMap<String, Object>();
										item.put("id", jsonObject.getString("id"));
										item.put("username", jsonObject.getString("username"));
										item.put("name", jsonObject.getString("name"));
										item.put("status", jsonObject.getString("status"));

										items.add(item);
										// Keeps the adapter count equal to items.size(). For
										// example, 20 rows already shown plus a 5-row page gives
										// length 25, and the grid sees all 25 after
										// notifyDataSetChanged.
										ostanKeys = new String[items.size()];
									}

									commentAdapter.notifyDataSetChanged();
									refreshLayout.setRefreshing(false);
									waitLayout.setVisibility(View.GONE);
									// The not-found panel shows only when the merged list is still
									// empty.
									if (items.size() == 0) {
										notFoundLayout.setVisibility(View.VISIBLE);
									} else {
										notFoundLayout.setVisibility(View.GONE);
									}
								} catch (Exception e) {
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

	/**
	 * Restarts the listing from page 0. It is used when the picker opens, after a province is
	 * picked, on pull-to-refresh, on every search edit and on retry. Any exception is swallowed.
	 */
	public void reload() {
		try {
			pageIndex = 0;
			lastEndIndex = 0;
			items.clear();
			// The count must drop to zero together with items, or getView would be asked for rows
			// that no longer exist.
			ostanKeys = new String[items.size()];
			// Re-binds the grid to the emptied adapter before the new first page is requested.
			grid_ostan.setAdapter(commentAdapter);
			commentAdapter.notifyDataSetChanged();
			loadOstans(pageIndex);
		} catch (Exception e) {
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.up_profile);

		items = new ArrayList<HashMap<String, Object>>();
		ostanKeys = new String[items.size()];
		commentAdapter = new OstanAdapter();
		grid_ostan = (GridView) findViewById(R.id.grid_ostan);
		grid_ostan.setAdapter(commentAdapter);
		imgClose = (ImageView) findViewById(R.id.img_close_ostan);
		notFoundLayout = (LinearLayout) findViewById(R.id.li_notFound_ostan);
		waitLayout = (RelativeLayout) findViewById(R.id.re_wait_ostan);
		boxSelect = (RelativeLayout) findViewById(R.id.re_box_select_ostan);
		RelativeLayout yestPickLayout = (RelativeLayout) findViewById(R.id.re_select_ostan);
		retryLayout = (RelativeLayout) findViewById(R.id.re_refresh_agin_ostan);

		refreshLayout = (PullRefreshLayout) findViewById(R.id.refresh_ostan);
		editStatusLayout = (LinearLayout) findViewById(R.id.li_status_edit_prfile);
		okStatusLayout = (LinearLayout) findViewById(R.id.li_status_ok_prfile);
		loginLayout = (RelativeLayout) findViewById(R.id.re_login);
		passwordEdit = (EditText) findViewById(R.id.edt_pass_s);
		nameEdit = (EditText) findViewById(R.id.edt_name_main_edit);
		addressEdit = (EditText) findViewById(R.id.edt_address);
		titleText = (TextView) findViewById(R.id.txt_title);
		subtitleText = (TextView) findViewById(R.id.txt_title2);
		ostanText = (TextView) findViewById(R.id.txt_ostan_loc);
		cityText = (TextView) findViewById(R.id.txt_city_loc);
		loading_login = (AVLoadingIndicatorView) findViewById(R.id.avi_loading);
		search = (EditText) findViewById(R.id.edt_search);

		try {
			// Status "0" shows the edit form, "1" the pending text, "2" and "3" the approved text
			// with every panel hidden, and any other value the form. A missing key gives null, and
			// the exception ends the prefill block early.
			if (Splash.preferences.getString("status_adm_loc_abs", null).equals("0")) {
				okStatusLayout.setVisibility(View.GONE);
				editStatusLayout.setVisibility(View.GONE);
				loginLayout.setVisibility(View.VISIBLE);
				nameEdit.setText(Splash.preferences.getString("name_location_adm_loc_abs", null));
			} else if (Splash.preferences.getString("status_adm_loc_abs", null).equals("1")) {
				loginLayout.setVisibility(View.GONE);
				okStatusLayout.setVisibility(View.GONE);
				editStatusLayout.setVisibility(View.VISIBLE);
				titleText.setText("پروفایل شما در حال بررسی است...");
				subtitleText.setText("نتایج برای شما پیامک خواهد شد");
				nameEdit.setText(Splash.preferences.getString("name_location_adm_loc_abs", null));
			} else if (Splash.preferences.getString("status_adm_loc_abs", null).equals("2")) {
				loginLayout.setVisibility(View.GONE);
				okStatusLayout.setVisibility(View.GONE);
				editStatusLayout.setVisibility(View.GONE);
				titleText.setText("پروفایل شما بررسی و تایید شده");
				subtitleText.setText("جهت ویرایش پروفایل با پشتیبانی در تماس باشید");
				nameEdit.setText(Splash.preferences.getString("name_location_adm_loc_abs", null));
			} else if (Splash.preferences.getString("status_adm_loc_abs", null).equals("3")) {
				loginLayout.setVisibility(View.GONE);
				okStatusLayout.setVisibility(View.GONE);
				editStatusLayout.setVisibility(View.GONE);
				titleText.setText("پروفایل شما بررسی و تایید شده");
				subtitleText.setText("جهت ویرایش پروفایل با پشتیبانی در تماس باشید");
				nameEdit.setText(Splash.preferences.getString("name_location_adm_loc_abs", null));
			} else {
				loginLayout.setVisibility(View.VISIBLE);
				editStatusLayout.setVisibility(View.GONE);
				okStatusLayout.setVisibility(View.GONE);
			}

			// Stored values are used only when they are neither empty nor the literal text "null".
			if (!Splash.preferences.getString("sh1_adm_loc_abs", null).equals("") && !Splash.preferences.getString("sh1_adm_loc_abs", null).equals("null")) {
				passwordEdit.setText(Splash.preferences.getString("sh1_adm_loc_abs", null));
			}
			if (!Splash.preferences.getString("address_loc_adm_loc_abs", null).equals("") && !Splash.preferences.getString("address_loc_adm_loc_abs", null).equals("null")) {
				addressEdit.setText(Splash.preferences.getString("address_loc_adm_loc_abs", null));
			}
			if (!Splash.preferences.getString("ostan_fa_adm_loc_abs", null).equals("") && !Splash.preferences.getString("ostan_fa_adm_loc_abs", null).equals("null") && !Splash.preferences.getString("ostan_fa_adm_loc_abs", null).equals("0")) {
				ostanText.setText("استان " + Splash.preferences.getString("ostan_fa_adm_loc_abs", null));
			}
			if (!Splash.preferences.getString("city_fa_adm_loc_abs", null).equals("") && !Splash.preferences.getString("city_fa_adm_loc_abs", null).equals("null") && !Splash.preferences.getString("city_fa_adm_loc_abs", null).equals("0")) {
				cityText.setText("شهر " + Splash.preferences.getString("city_fa_adm_loc_abs", null));
			}
			// The location counts as set only when both stored names are non-empty and neither is
			// "null" or "0"; only then are the four fields filled that loginCaller sends.
			if (Splash.preferences.getString("ostan_fa_adm_loc_abs", null).equals("") || Splash.preferences.getString("ostan_fa_adm_loc_abs", null).equals("null") || Splash.preferences.getString("ostan_fa_adm_loc_abs", null).equals("0") || Splash.preferences.getString("city_fa_adm_loc_abs", null).equals("") || Splash.preferences.getString("city_fa_adm_loc_abs", null).equals("null") || Splash.preferences.getString("city_fa_adm_loc_abs", null).equals("0")) {
				locationSet = "0";
			}else{
				locationSet = "1";
				ostanCode = Splash.preferences.getString("ostan_en_adm_loc_abs", null);
				ostanName = Splash.preferences.getString("ostan_fa_adm_loc_abs", null);
				cityCode = Splash.preferences.getString("city_en_adm_loc_abs", null);
				cityName = Splash.preferences.getString("city_fa_adm_loc_abs", null);
			}
		} catch (Exception e) {
		}

		loginText = (TextView) findViewById(R.id.txt_login);
		// The checks run in order and the first failure shows its toast. For example, with both
		// the name and the password empty, only the name message appears.
		loginLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (loginState.toString().equals("1")) {
					Toast.makeText(Up_profile.this, "لطفا صبر کنید!", Toast.LENGTH_LONG).show();
				} else if (Splash.preferences.getString("tell_location_adm_loc_abs", null).equals("")) {
					Toast.makeText(Up_profile.this, "لطفا وارد حساب کاربری بشید!", Toast.LENGTH_LONG).show();
				}else if (Splash.preferences.getString("tell_location_adm_loc_abs", null).equals("1000")) {
					Toast.makeText(Up_profile.this, "شما در حالت کاربر آزمایشی هستید و امکان ویرایش ندارید.لطفا از قسمت ورود حساب کاربری جدید ایجاد کنید!", Toast.LENGTH_LONG).show();
				}else if (nameEdit.getText().toString().equals("")) {
					Toast.makeText(Up_profile.this, "لطفا نام فروشگاه خود را وارد کنید!", Toast.LENGTH_LONG).show();
				}else if (passwordEdit.getText().toString().equals("")) {
					Toast.makeText(Up_profile.this, "لطفا پسوردی برای خود وارد کنید!", Toast.LENGTH_LONG).show();
				} else if (locationSet.toString().equals("0")) {
					Toast.makeText(Up_profile.this, "لطفا استان و شهر خود را وارد کنید!", Toast.LENGTH_LONG).show();
				} else if (addressEdit.getText().toString().equals("")) {
					Toast.makeText(Up_profile.this, "لطفا آدرس دقیق خود را وارد کنید!", Toast.LENGTH_LONG).show();
				} else {
					// Shows the spinner in place of the button text until the callback restores
					// them.
					loading_login.setVisibility(View.VISIBLE);
					loginText.setVisibility(View.INVISIBLE);

					loginCaller();
					// Set after the call returns, which is before any reply because the request is
					// asynchronous; a tap in the meantime only gets the wait toast.
					loginState = "1";
				}
			}
		});

		// Both location texts open the same picker and reload it in the current mode, so after a
		// province is picked either one lists cities.
		ostanText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				try {
					boxSelect.setVisibility(View.VISIBLE);
					reload();
				} catch (Exception e) {
				}
			}
		});

		cityText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				try {
					boxSelect.setVisibility(View.VISIBLE);
					reload();
				} catch (Exception e) {
				}
			}
		});

		imgClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				try {
					// Closing without picking a city puts the mode back to provinces, so the next
					// opening starts from the province list.
					type_ostan_city = "0";
					boxSelect.setVisibility(View.GONE);
				} catch (Exception e) {
				}
			}
		});

		grid_ostan.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int index, int visibleCount, int totalCount) {
				// Loads the next page only when the grid holds at least 20 rows and its last row
				// is visible. For example, with 20 rows, a first visible row of 12 and 8 visible
				// rows, 12 + 8 = 20 gives lastEndIndex 20 and a request for page 1.
				if (totalCount >= 20 && index + visibleCount == totalCount) {
					// Scroll callbacks repeat while the list rests at the same end, so this stops
					// the same page from being requested twice.
					if (lastEndIndex != index + visibleCount) {
						lastEndIndex = index + visibleCount;

						pageIndex++;
						loadOstans(pageIndex);
					}
				}
			}
		});
		// Reload first, then show the spinner; loadOstans hides it when a reply or a failure
		// arrives.
		refreshLayout.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						reload();
						refreshLayout.setRefreshing(true);
					}
				});
			}
		});

		// Every edit restarts the list at page 0 with the new text; replies to older text are
		// dropped when they arrive.
		search.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
				try {
					reload();
				} catch (Exception e) {
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
		});

		retryLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				try {
					reload();
				} catch (Exception e) {
				}
			}
		});
	}

	/**
	 * The ArrayAdapter is given no data of its own: the count comes from ostanKeys and the row
	 * contents from items.
	 */
	public class OstanAdapter extends ArrayAdapter<String> {
		private LayoutInflater inflater = null;

		public OstanAdapter() {
			super(Up_profile.this, R.layout.row_ostan);
			inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return ostanKeys.length;
		}

		@Override
		public View getView(final int index, View convertView, final ViewGroup parent) {
			try {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						rowView = convertView;
						if (rowView == null)
							rowView = inflater.inflate(R.layout.row_ostan, parent, false);
						txt_ostan = (TextView) rowView.findViewById(R.id.txt_ostan);
					}
				});
				// Position index matches items because getCount equals items.size().
				final HashMap<String, Object> si = items.get(index);
				runOnUiThread(new RR(this, si));
			} catch (Exception e) {
			}
			return rowView;
		}

		/**
		 * Carries the row's map to the runnables that bind it; the adapter argument is not stored.
		 */
		class RR implements Runnable {
			final HashMap si;

			RR(OstanAdapter c, HashMap s) {
				this.si = s;
			}

			@Override
			public void run() {
				try {
					runOnUiThread(new RR_S(this));
				} catch (Exception e) {
				}
			}

			class RR_S implements Runnable {
				final RR r;

				RR_S(RR r) {
					this.r = r;
				}

				@Override
				public void run() {
					txt_ostan.setText(r.si.get("name").toString());
					txt_ostan.setOnClickListener(new RR_SA(this));
				}

				/**
				 * Handles a tap on a row, reaching that row's map through s.r.si.
				 */
				class RR_SA implements View.OnClickListener {
					final RR_S s;

					RR_SA(RR_S s) {
						this.s = s;
					}

					@Override
					public void onClick(View view) {
						// "0": a province is being picked, then the list reloads with its cities
						if (type_ostan_city.equals("0")) {
							ostanText.setText("استان: " + s.r.si.get("name").toString());
							// The mode and the province code are sent as type_get_ostan_city and
							// name_ostan_en, so the reload below asks the server for the chosen
							// province's list.
							type_ostan_city = "1";
							ostanCode = s.r.si.get("username").toString();
							ostanName = s.r.si.get("name").toString();
							reload();
						} else {
							cityText.setText("شهر: " + s.r.si.get("name").toString());
							// Picking a city completes the location: the picker closes, its mode
							// returns to provinces, and locationSet lets the submit check pass.
							type_ostan_city = "0";
							boxSelect.setVisibility(View.GONE);
							cityCode = s.r.si.get("username").toString();
							cityName = s.r.si.get("name").toString();
							locationSet = "1";
						}
					}
				}
			}
		}
	}

}
