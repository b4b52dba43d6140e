/*
 * Calls SOAP web services by building each request the same way: a JSON query string goes into a
 * SOAP 1.2 request, ksoap2 posts it to an .asmx endpoint under serviceURL, and the first property
 * of the response body is read as JSON text. The public static methods return that text, or its
 * "Result" array, and fall back to the string "fail" when any step throws. The nested Runnable
 * classes repeat these calls for background threads and take their tokens from static or instance
 * fields that must be set before run. Two of them post a field of the parsed result to the main
 * thread as a Toast using the shared static context.
 */
package com.belratia.gxbao.Common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belratia.gxbao.CreditInfoModel.CommentViewMD;
import com.belratia.gxbao.CreditInfoModel.CreditInfoMD;
import com.belratia.gxbao.CreditInfoModel.OpenCaseMD;
import com.belratia.gxbao.CreditInfoModel.WenShuMD;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class WSHelper {
	/**
	 * Holds only the thread most recently started by updataCompany; starting another replaces the
	 * reference but does not stop the earlier thread.
	 */
	private static Thread mThread; 
	/**
	 * Base address that every endpoint string here is built from; changing it redirects every call
	 * in this class.
	 */
	static public String serviceURL = "http://creditinfo.example/Webservice/";
	/**
	 * Used by the Toasts posted from the Runnable classes, so it has to be assigned before one of
	 * them runs.
	 */
	public static Context context;

	/**
	 * Builds the shared query body {"id","type":"2","name"}; both values go through
	 * String.valueOf, so a null name is sent as the text "null". JSONException here would mean a
	 * programming error, so it is rethrown unchecked.
	 */
	private static String companyQuery(String id, String comName) {
		try {
			return new JSONObject().put("id", String.valueOf(id)).put("type", "2")
					.put("name", String.valueOf(comName)).toString();
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * The token goes into a static field, so the started thread reads whatever value the latest
	 * call stored at the moment its run method executes.
	 */
	public static void updataCompany(String token) {
		GetNoCreditInfo.token = token;
		GetNoCreditInfo noCreditInfo = new GetNoCreditInfo();		
		mThread = new Thread(noCreditInfo);
		mThread.start();
	}

	/**
	 * Returns the first response property as raw text with no JSON parsing; any failure in the
	 * network call or the cast leaves it as "fail".
	 */
	public static String getCompanyInfo(String id, String comName) {
		String jsonStr = companyQuery(id, comName);
		String result = "fail";
		try {
			String serviceUrl = serviceURL + "CreditInfoWS.asmx?WSDL";
			String methodName = "GetCompanyInfo";
			SoapObject request = new SoapObject("http://creditinfo.example/", methodName);
			request.addProperty("jsonStr", jsonStr);
			// Setting dotNet makes ksoap2 serialize the request in the form ASP.NET services
			// expect, and call is given no SOAP action.
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER12);
			envelope.bodyOut = request;
			envelope.dotNet = true;
			HttpTransportSE ht = new HttpTransportSE(serviceUrl);
			ht.call(null, envelope);
			SoapObject object = (SoapObject) envelope.bodyIn;
			result = object.getProperty(0).toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Same request as getCompanyInfo but with a token and a different method; the response must be
	 * a JSON object whose "Result" is an array, and that array's text is returned.
	 */
	public static String getNoCreditInfo(String id, String comName, String token) {
		String jsonStr = companyQuery(id, comName);
		String result = "fail";
		try {
			String serviceUrl = serviceURL + "CreditInfoWS.asmx?WSDL";
			String methodName = "GetNoCreditInfo";
			SoapObject request = new SoapObject("http://creditinfo.example/", methodName);
			request.addProperty("token", token);
			request.addProperty("jsonStr", jsonStr);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER12);
			envelope.bodyOut = request;
			envelope.dotNet = true;
			HttpTransportSE ht = new HttpTransportSE(serviceUrl);
			ht.call(null, envelope);
			SoapObject object = (SoapObject) envelope.bodyIn;
			result = object.getProperty(0).toString();
			// Example: a response of {"Result":[{"a":1}]} returns "[{"a":1}]"; a "Result" that is
			// missing or not an array throws and ends in "fail".
			JSONObject jobj = new JSONObject(result);
			JSONArray jobjResult = jobj.getJSONArray("Result");
			result = jobjResult.toString();
		} catch (Exception e) {
			e.printStackTrace();
			// Needed because result already holds the raw response once getProperty succeeds;
			// without the reset, a JSON parse error would return that raw text instead of "fail".
			result = "fail";
		}
		return result;
	}

	/**
	 * Same request shape and "Result"-array extraction as getNoCreditInfo, differing only in the
	 * remote method name.
	 */
	public static String getWenShuInfo(String id, String comName, String token) {
		String jsonStr = companyQuery(id, comName);
		String result = "fail";
		try {
			String serviceUrl = serviceURL + "CreditInfoWS.asmx?WSDL";
			String methodName = "GetWenShuInfo";
			SoapObject request = new SoapObject("http://creditinfo.example/", methodName);
			request.addProperty("token", token);
			request.addProperty("jsonStr", jsonStr);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER12);
			envelope.bodyOut = request;
			envelope.dotNet = true;
			HttpTransportSE ht = new HttpTransportSE(serviceUrl);
			ht.call(null, envelope);
			SoapObject object = (SoapObject) envelope.bodyIn;
			result = object.getProperty(0).toString();
			JSONObject jobj = new JSONObject(result);
			JSONArray jobjResult = jobj.getJSONArray("Result");
			result = jobjResult.toString();
		} catch (Exception e) {
			e.printStackTrace();
			result = "fail";
		}
		return result;
	}

	/**
	 * Same request shape and "Result"-array extraction as getNoCreditInfo, differing only in the
	 * remote method name.
	 */
	public static String getPatentInfo(String id, String comName, String token) {
		String jsonStr = companyQuery(id, comName);
		String result = "fail";
		try {
			String serviceUrl = serviceURL + "CreditInfoWS.asmx?WSDL";
			String methodName = "GetPatentInfo";
			SoapObject request = new SoapObject("http://creditinfo.example/", methodName);
			request.addProperty("token", token);
			request.addProperty("jsonStr", jsonStr);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER12);
			envelope.bodyOut = request;
			envelope.dotNet = true;
			HttpTransportSE ht = new HttpTransportSE(serviceUrl);
			ht.call(null, envelope);
			SoapObject object = (SoapObject) envelope.bodyIn;
			result = object.getProperty(0).toString();
			JSONObject jobj = new JSONObject(result);
			JSONArray jobjResult = jobj.getJSONArray("Result");
			result = jobjResult.toString();
		} catch (Exception e) {
			e.printStackTrace();
			result = "fail";
		}
		return result;
	}

	/**
	 * Queries the comment endpoint rather than CreditInfoWS, with its own namespace and no token.
	 */
	public static String getCommentInfo(String id) {
		String result = "fail";
		try {
			// The id is trimmed and parsed as a long, so " 42 " becomes 42, while a null or
			// non-numeric id throws and the method returns "fail"; type is sent here as the number
			// 2, not the string used by companyQuery.
			String jsonStr = new JSONObject().put("criticsID", Long.parseLong(id.trim()))
					.put("type", 2).toString();
			String serviceUrl = serviceURL + "CommentWS.asmx?WSDL";
			String methodName = "GetCommentInfo";
			SoapObject request = new SoapObject("http://10.28.26.68/", methodName);
			request.addProperty("jsonStr", jsonStr);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER12);
			envelope.bodyOut = request;
			envelope.dotNet = true;
			HttpTransportSE ht = new HttpTransportSE(serviceUrl);
			ht.call(null, envelope);
			SoapObject object = (SoapObject) envelope.bodyIn;
			result = object.getProperty(0).toString();
			JSONObject jobj = new JSONObject(result);
			JSONArray jobjResult = jobj.getJSONArray("Result");
			result = jobjResult.toString();
		} catch (Exception e) {
			e.printStackTrace();
			result = "fail";
		}
		return result;
	}

	/**
	 * Gson serializes the whole model into the "jsonComment" property; the reply is returned as
	 * raw text without JSON parsing, or "fail" if any step throws.
	 */
	public static String addCommentInfo(String token, CommentViewMD commentViewMD) {
		Gson gson = new Gson();
		String jsonStr = gson.toJson(commentViewMD);
		String result = "fail";
		try {
			String serviceUrl = serviceURL + "CommentWS.asmx?WSDL";
			String methodName = "AddCommentInfo";
			SoapObject request = new SoapObject("http://10.28.26.68/", methodName);
			request.addProperty("token", token);
			request.addProperty("jsonComment", jsonStr);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER12);
			envelope.bodyOut = request;
			envelope.dotNet = true;
			HttpTransportSE ht = new HttpTransportSE(serviceUrl);
			ht.call(null, envelope);
			SoapObject object = (SoapObject) envelope.bodyIn;
			result = object.getProperty(0).toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Runnable that looks up one company and shows its legal name; it reads the static context, so
	 * that must be set first.
	 */
	static class GetCompanyInfoWS implements Runnable {
		/**
		 * Here "Result" must be a single JSON object, which Gson maps onto CreditInfoMD; on any
		 * failure the empty instance created at the start is returned instead of null.
		 */
		public CreditInfoMD getCompanyInfo(int id, String comName) {
			CreditInfoMD creditInfoMD = new CreditInfoMD();
			String jsonStr = companyQuery(String.valueOf(id), comName);
			try {
				String serviceUrl = serviceURL + "CreditInfoWS.asmx?WSDL";
				String methodName = "GetCompanyInfo";
				SoapObject request = new SoapObject("http://creditinfo.example/", methodName);
				request.addProperty("jsonStr", jsonStr);
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER12);
				envelope.bodyOut = request;
				envelope.dotNet = true;
				HttpTransportSE ht = new HttpTransportSE(serviceUrl);
				ht.call(null, envelope);
				SoapObject object = (SoapObject) envelope.bodyIn;
				String result = object.getProperty(0).toString();
				JSONObject jobj = new JSONObject(result);
				JSONObject jobjResult = jobj.getJSONObject("Result");
				Gson gson = new Gson();
				creditInfoMD = gson.fromJson(jobjResult.toString(), CreditInfoMD.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return creditInfoMD;
		}

		/**
		 * Looks up a fixed id and name; an exception while reading legalName is caught below and
		 * only printed, so no Toast appears.
		 */
		public void run() {
			try {
				CreditInfoMD c = getCompanyInfo(12, "深圳市腾讯计算机系统有限公司");
				final String legalName = c.companyInfo.legalName;
				// Toasts must be shown from the main thread, so the display is posted to the main
				// Looper; legalName is copied into a final local so the anonymous Runnable can
				// capture it.
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					public void run() {
						Toast.makeText(context, legalName, Toast.LENGTH_LONG).show();
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Runnable whose token comes from a static field shared by every instance, so it must be
	 * assigned before the thread starts.
	 */
	static class GetPatentInfo implements Runnable {
		public static String token;
		public static List<WenShuMD> list;
		public WenShuMD getPatentInfo(int id, String comName, String token) {
			WenShuMD wenShuMD = new WenShuMD();
			String jsonStr = companyQuery(String.valueOf(id), comName);
			try {
				String serviceUrl = serviceURL + "CreditInfoWS.asmx?WSDL";
				String methodName = "GetPatentInfo";
				SoapObject request = new SoapObject("http://creditinfo.example/", methodName);
				request.addProperty("token", token);
				request.addProperty("jsonStr", jsonStr);
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER12);
				envelope.bodyOut = request;
				envelope.dotNet = true;
				HttpTransportSE ht = new HttpTransportSE(serviceUrl);
				ht.call(null, envelope);
				SoapObject object = (SoapObject) envelope.bodyIn;
				String result = object.getProperty(0).toString();
				JSONObject jobj = new JSONObject(result);
				JSONArray jobjResult = jobj.getJSONArray("Result");
				result = jobjResult.toString();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return wenShuMD;
		}

		public void run() {
			try {
				// Calls the lookup with a fixed id and name and the static token; exceptions are
				// printed and the thread ends.
				getPatentInfo(1097580, "泰安志高实业集团有限责任公司", token);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Runnable whose token comes from a static field shared by every instance, so it must be
	 * assigned before the thread starts.
	 */
	static class GetWenShuInfo implements Runnable {
		public static String token;
		public static List<WenShuMD> list;

		public WenShuMD getWenShuInfo(int id, String comName, String token) {
			WenShuMD wenShuMD = new WenShuMD();
			String jsonStr = companyQuery(String.valueOf(id), comName);
			try {
				String serviceUrl = serviceURL + "CreditInfoWS.asmx?WSDL";
				String methodName = "GetWenShuInfo";
				SoapObject request = new SoapObject("http://creditinfo.example/", methodName);
				request.addProperty("token", token);
				request.addProperty("jsonStr", jsonStr);
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER12);
				envelope.bodyOut = request;
				envelope.dotNet = true;
				HttpTransportSE ht = new HttpTransportSE(serviceUrl);
				ht.call(null, envelope);
				SoapObject object = (SoapObject) envelope.bodyIn;
				String result = object.getProperty(0).toString();
				JSONObject jobj = new JSONObject(result);
				JSONArray jobjResult = jobj.getJSONArray("Result");
				result = jobjResult.toString();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return wenShuMD;
		}

		public void run() {
			try {
				// Calls the lookup with a fixed id and name and the static token; exceptions are
				// printed and the thread ends.
				getWenShuInfo(12, "深圳市腾讯计算机系统有限公司", token);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Runnable for the open-case lookup; its static token must be assigned before the thread
	 * starts.
	 */
	static class GetOpenCaseInfo implements Runnable {
		public static String token;

		/**
		 * Returns "" if the request fails before a reply, the raw reply if it is not JSON with a
		 * "Result" array, and otherwise that array's text.
		 */
		public String getOpenCaseInfo(int id, String comName, String token) {
			String jsonStr = companyQuery(String.valueOf(id), comName);
			String result = "";
			try {
				String serviceUrl = serviceURL + "CreditInfoWS.asmx?WSDL";
				String methodName = "GetOpenCaseInfo";
				SoapObject request = new SoapObject("http://creditinfo.example/", methodName);
				request.addProperty("token", token);
				request.addProperty("jsonStr", jsonStr);
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER12);
				envelope.bodyOut = request;
				envelope.dotNet = true;
				HttpTransportSE ht = new HttpTransportSE(serviceUrl);
				ht.call(null, envelope);
				SoapObject object = (SoapObject) envelope.bodyIn;
				result = object.getProperty(0).toString();
				JSONObject jobj = new JSONObject(result);
				JSONArray jobjResult = jobj.getJSONArray("Result");
				result = jobjResult.toString();
				Gson gson = new Gson();
				List<OpenCaseMD> list = gson.fromJson(result, new TypeToken<List<OpenCaseMD>>() {
				}.getType());
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}

		public void run() {
			try {
				getOpenCaseInfo(1473574, "阿巴斯贸易（深圳）有限公司大连分公司", token);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Runnable started by updataCompany; it is the only nested class here that is started in this
	 * file.
	 */
	static class GetNoCreditInfo implements Runnable {
		static public String token;

		/**
		 * Unlike the static getNoCreditInfo, a failure after the reply arrives returns the raw
		 * reply, and a failure before it returns "", never "fail".
		 */
		public String getNoCreditInfo(int id, String comName, String token) {
			String jsonStr = companyQuery(String.valueOf(id), comName);
			String result = "";
			try {
				String serviceUrl = serviceURL + "CreditInfoWS.asmx?WSDL";
				String methodName = "GetNoCreditInfo";
				SoapObject request = new SoapObject("http://creditinfo.example/", methodName);
				request.addProperty("token", token);
				request.addProperty("jsonStr", jsonStr);
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER12);
				envelope.bodyOut = request;
				envelope.dotNet = true;
				HttpTransportSE ht = new HttpTransportSE(serviceUrl);
				ht.call(null, envelope);
				SoapObject object = (SoapObject) envelope.bodyIn;
				result = object.getProperty(0).toString();
				JSONObject jobj = new JSONObject(result);
				JSONArray jobjResult = jobj.getJSONArray("Result");
				result = jobjResult.toString();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}

		public void run() {
			try {
				// Uses a fixed id and name with the static token, so only the token varies between
				// runs.
				getNoCreditInfo(1097580, "泰安志高实业集团有限责任公司", token);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Runnable that carries its lookup arguments in instance fields, so each instance can target a
	 * different company; set id, comName and token before starting it, and set the static context
	 * for the Toast.
	 */
	static class RunCreditInfo implements Runnable {
		public String comName;
		public int id;
		public String token;

		/**
		 * Same single-object "Result" mapping as GetCompanyInfoWS.getCompanyInfo, with the token
		 * added and the GetCreditInfo method; an empty CreditInfoMD is returned on failure.
		 */
		public CreditInfoMD getCreditInfo(int id, String comName, String token) {
			CreditInfoMD creditInfoMD = new CreditInfoMD();
			String jsonStr = companyQuery(String.valueOf(id), comName);
			try {
				String serviceUrl = serviceURL + "CreditInfoWS.asmx?WSDL";
				String methodName = "GetCreditInfo";
				SoapObject request = new SoapObject("http://creditinfo.example/", methodName);
				request.addProperty("token", token);
				request.addProperty("jsonStr", jsonStr);
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER12);
				envelope.bodyOut = request;
				envelope.dotNet = true;
				HttpTransportSE ht = new HttpTransportSE(serviceUrl);
				ht.call(null, envelope);
				SoapObject object = (SoapObject) envelope.bodyIn;
				String result = object.getProperty(0).toString();
				JSONObject jobj = new JSONObject(result);
				JSONObject jobjResult = jobj.getJSONObject("Result");
				Gson gson = new Gson();
				creditInfoMD = gson.fromJson(jobjResult.toString(), CreditInfoMD.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return creditInfoMD;
		}

		/**
		 * Reads the instance fields when run executes, so changes made after the thread starts but
		 * before this line are picked up.
		 */
		public void run() {
			try {
				CreditInfoMD c = getCreditInfo(id, comName, token);
				final String legalName = c.companyInfo.legalName;
				// Posted to the main Looper because a Toast cannot be shown from this background
				// thread.
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					public void run() {
						Toast.makeText(context, legalName, Toast.LENGTH_LONG).show();
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
}
