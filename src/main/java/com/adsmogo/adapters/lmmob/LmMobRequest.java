/*
 * Runs off the UI thread to fetch one LmMob ad: it builds a request URL from the ration key, a
 * user id, the adapter's URL parameters and the device IP, then issues an HTTP GET. A 200 response
 * body goes to the adapter's parseResponse. If that leaves lmMobAd set, the ad becomes a small
 * HTML snippet that is posted to the layout's handler for rendering. Other failures report
 * sendResult(false, null).
 */
package com.adsmogo.adapters.lmmob;

import android.app.Activity;
import android.text.TextUtils;

import com.adsmogo.adview.AdsMogoLayout;
import com.adsmogo.model.obj.Ration;
import com.adsmogo.util.GetUserInfo;
import com.adsmogo.util.L;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

final class LmMobRequest implements Runnable {
	private Ration ration;
	private LmMobAdapter adapter;
	private LmMobAdapter layoutHolder;

	public LmMobRequest(LmMobAdapter adapter,LmMobAdapter layoutHolder,Ration ration) {
		this.adapter = adapter;
		this.layoutHolder = layoutHolder;
		this.ration = ration;
	}

	@Override
	public final void run() {
		// If the layout is gone, or its activity below is gone, the method only logs: no request
		// is made and no result is sent.
		AdsMogoLayout adMogoLayout = layoutHolder.adMogoLayoutReference.get();

		if (adMogoLayout == null) {
			L.e("AdsMOGO SDK", "Request LmMob adMogoLayout=null");
		} else {
			Activity activity = adMogoLayout.activityReference.get();
			if (activity == null) {
				L.e("AdsMOGO SDK", "Request LmMob activity=null");
			} else {
				// Stays null when building the URL throws, so the GET below is skipped by the
				// isEmpty check and only one failure result is sent.
				String LmMob_Url=null;
				
				try {
					String ip = GetUserInfo.getIpAddress();
					String urlParameter= LmMobAdapter.getUrlParameter();
					String uid=GetUserInfo.getLmMobUID(activity);
					// urlFormat takes four arguments in this order: ration key, uid, URL parameter
					// string, IP.
					LmMob_Url = String.format(LmMobAdapter.urlFormat, ration.key,uid, urlParameter,ip);
				}catch (Exception e) {
					L.e("AdsMOGO SDK", "LmMob parse JSON or Stringformat err :" + e);
					adapter.sendResult(false, null);
				}

				
				try {
					BasicHttpParams httpParams = new BasicHttpParams();
					// Both limits are 30000 ms; a timeout throws and is reported by the catch
					// below.
					HttpConnectionParams.setConnectionTimeout(httpParams, 30000);
					HttpConnectionParams.setSoTimeout(httpParams, 30000);
					HttpClient httpClient = new DefaultHttpClient(httpParams);
					
					if(!TextUtils.isEmpty(LmMob_Url)){

						HttpResponse httpResponse = httpClient.execute(new HttpGet(LmMob_Url));
						int statusCode = httpResponse.getStatusLine().getStatusCode();
	
						if (statusCode == HttpStatus.SC_OK) {
							String jstr = EntityUtils.toString(httpResponse.getEntity());
							// parseResponse is expected to fill lmMobAd; if it stays null, nothing
							// is posted and no result is sent from here.
							adapter.parseResponse(jstr);
							
							if (adapter.lmMobAd != null) {
								String html = "<meta http-equiv='Content-Type' content='text/html; charset=UTF-8' /><style type='text/css'>*{padding:0px;margin:0px;} a:link{text-decoration:none;}</style>";
								// type "1" renders a text link, type "3" an image link
								if (adapter.lmMobAd.getType().equals("1"))
									html += String.format("<a href='%s'><div style='width:320px;height:50px;'>" + "<p style='line-height:50px;text-align:center'>%s</p></div></a>", htmlEncode(adapter.lmMobAd.getLink()), htmlEncode(adapter.lmMobAd.getText()));
								else if(adapter.lmMobAd.getType().equals("3"))
									html += String.format("<a href='%s'><img width='320' height='50' src='%s'></img></a>", htmlEncode(adapter.lmMobAd.getLink()), htmlEncode(adapter.lmMobAd.getImageUrl()));
								
								if (adMogoLayout != null) {
									// LmMobRender runs on the layout's handler, not on this worker
									// thread.
									adMogoLayout.handler.post(new LmMobRender(adapter, html));
								}
							}
							
						}else{
	
							L.e("AdsMOGO SDK", "LmMob request StatusCode:"+statusCode);
							adapter.sendResult(false, null);
						}
	
					}
					httpClient.getConnectionManager().shutdown();
				} catch (Exception e) {
					adapter.sendResult(false, null);
					L.e("AdsMOGO SDK", "LmMob request err:" + e);
				}
			}

		}
		
	}

	/**
	 * Null becomes an empty string; other values are HTML-escaped so they cannot break the quoted
	 * attributes or text in the snippet.
	 */
	private static String htmlEncode(String value) {
		return value == null ? "" : TextUtils.htmlEncode(value);
	}
}
