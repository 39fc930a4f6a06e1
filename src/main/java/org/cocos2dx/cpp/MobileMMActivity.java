/*
 * Routes in-game purchase requests to a carrier billing SDK and reports each outcome through
 * buyResult, with 1 for success and 0 for failure. onCreate fills the product table and starts SDK
 * initialization. The init flag, set in onInitFinish, gates buy, so a purchase before then fails
 * at once. buy looks up the pay code and places the order on the UI thread, and the SDK later
 * answers through onBillingFinish.
 */
package org.cocos2dx.cpp;

import android.os.Bundle;
import android.util.Log;

import java.util.HashMap;

import mm.purchasesdk.OnPurchaseListener;
import mm.purchasesdk.Purchase;
import mm.purchasesdk.core.PurchaseCode;

public class MobileMMActivity extends AppActivity implements OnPurchaseListener {
	
	private final String Tag = "ChinaMoblieMM";
	/**
	 * Until onInitFinish sets this, buy reports failure without contacting the SDK.
	 */
	private boolean init = false;
	
	// Maps in-game product ids to the billing SDK's pay codes
	private final HashMap<String, String> table = new HashMap<String, String>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		table.put(".goods101", "30000914193804");
		table.put(".goods102", "30000914193805");
		table.put(".goods103", "30000914193806");
		table.put(".goods201", "30000914193801");
		table.put(".goods202", "30000914193802");
		table.put(".goods203", "30000914193803");
		table.put(".goods301", "30000914193807");
		table.put(".goods302", "30000914193808");
		table.put(".goods303", "30000914193809");
		table.put(".goods304", "30000914193810");
		table.put(".goods305", "30000914193811");
		table.put(".goods306", "30000914193812");
		table.put(".goods401", "30000914193813");
	
		Purchase purchase = Purchase.getInstance();
		try {
			purchase.setAppInfo("YOUR_APP_ID", "YOUR_APP_KEY");
			// This activity is passed as the listener, so the SDK calls back into onInitFinish
			// here. An exception is only printed.
			purchase.init(this, this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void buy(String productID) {
		if(!init)
		{
			buyResult(productID, 0);
			return;
		}
		final String code = table.get(productID);
		Log.i(Tag, "BUY" + " , code = " + code + " , productID = " + productID);
		
		// A product id missing from the table, such as ".goods999", has no pay code and fails
		// immediately.
		if (code == null)
		{
			buyResult(productID, 0);
		}
		else
		{
			final MobileMMActivity activity = this;
			runOnUiThread(new Runnable(){
				@Override
				public void run() {
					try {
						Purchase.getInstance().order(AppActivity.getContext(), code, activity);
					} catch (Exception e) {
						e.printStackTrace();
						// The failure is reported with the product id that buy received.
						buyResult(productID, 0);
					}
				}
			});
		}
	}
	
	@Override
	public void onAfterApply() {
	}

	@Override
	public void onAfterDownload() {
	}

	@Override
	public void onBeforeApply() {
	}

	@Override
	public void onBeforeDownload() {
	}


	@Override
	public void onBillingFinish(String code, HashMap<String, Object> result) {
		Log.i(Tag, "onBillingFinish" + " ReturnCode = "+ code + " , Description = " + PurchaseCode.getDescription(code));
		// Only return code 1030000 counts as success. No product id is available here, so an empty
		// string is sent.
		if ("1030000".equalsIgnoreCase(code)) {
			buyResult("", 1);
		} else {
			buyResult("", 0);
		}
	}


	@Override
	public void onInitFinish(String code) {
		// This is set whatever the returned code is.
		init = true;
		Log.i(Tag, " onInitFinish" + " ReturnCode = " + code
				+ " , Reason = " + PurchaseCode.getReason(code));
	}

	@Override
	public void onQueryFinish(String code, HashMap<String, Object> result) {
	}

	@Override
	public void onUnsubscribeFinish(String code) {
	}

	@Override
	public String getChannel() {
		return "elvelin_mobile_mm";
	}
}
