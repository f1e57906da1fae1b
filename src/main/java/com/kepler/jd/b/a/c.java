/*
 * Runs a throttled update of downloadable modules on the shared instance. b() checks how long it
 * has been since the last recorded run and, if that is long enough, calls c(). c() builds a
 * request whose "p" parameter is the cached JSON from d() and starts it on a new thread. A
 * response handed to a(String), which d's success path does, becomes a list of module records.
 * a(List, String) then skips, disables, fully replaces or patches each module. The field f_2
 * remembers whether anything was unpacked during that pass.
 */
package com.kepler.jd.b.a;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.kepler.jd.Listener.NetCallBck;
import com.kepler.jd.login.KeplerApiManager;
import com.kepler.jd.sdk.a.h;
import com.kepler.jd.sdk.f.k;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class c {

	c() {
	}

	/**
	 * The constructor is package-private, so outside code obtains the object here; it returns
	 * whatever the static field f.a holds.
	 */
	public static final c a() {
		return f.a;
	}
	/**
	 * Created lazily in c() and kept for later requests; d's success handler passes the response
	 * body back into a(String).
	 */
	NetCallBck d;
	String a_4="http://keplerapi.jd.com/app/upgrade.action?p=";
	/**
	 * c() builds its request object from this endpoint.
	 */
	String b_3="https://keplerapi.jd.com/app/upgrade.action?p=";
	
	/**
	 * Set in b() and reused by a(String) as the context for recording the finish time, so
	 * a(String) expects b() to have run first.
	 */
	Context c_3;
	/**
	 * Reset to false at the start of each module pass and set to true after any package is
	 * unpacked; a true value at the end of the pass triggers a.a() once.
	 */
	private boolean f_2;
	
	
	// 客户端参数
	String e_3;
	
	/**
	 * The elapsed milliseconds since the value stored under "timeforStaticRes" must reach 1000
	 * times com.kepler.jd.sdk.a.a.a().d(). For example, a result of 3600 requires 3,600,000 ms.
	 * Every exception, including those from c() and d(), is logged and swallowed.
	 */
	public void b()
	{
		try {
			c_3=KeplerApiManager.getWebViewService().getApplicatonContext();
			if(c_3==null) return ;
			long lastUpdateTime= h.a().a(c_3, "timeforStaticRes");
			boolean needUpdate =System.currentTimeMillis()-lastUpdateTime>=1000L*com.kepler.jd.sdk.a.a.a()
					.d() ;
			if (needUpdate) {
				c() ;
			}
		} catch (Exception e) {
			com.kepler.jd.sdk.a.e.a("2016_4_22_17_10",e);
		}
	}

	// 发送静态包更新请求
	private void c() {
		// This value is used only for the log line; the request parameter calls d() again, and
		// that call returns the same cached string.
		String moduleVersion = d();
		com.kepler.jd.b.c.e.a("请求的参数为", moduleVersion);
		com.kepler.jd.sdk.e.a httpState=new com.kepler.jd.sdk.e.a(b_3);
		httpState.a("p", d());
		if (d == null) {
			d=new d(this) ;
		}
		// The thread is started without being joined, so b() returns before any response is
		// handled.
		Thread thread = new Thread(new e(this, httpState), "JD getUpdate zip ");
        thread.start();
	}
	
	// 生成接口请求的参数
	private String d() {

		// If a JSONException occurs, "" is returned and nothing is cached, so the next call
		// rebuilds the parameters. Here "os" is fixed at 2, "lastuptime" at 0 and "wid" at "".
		if (e_3 == null) {
			JSONObject params = new JSONObject();
			try {
				params.put("deviceId", com.kepler.jd.b.c.a.a(KeplerApiManager.getWebViewService().getApplicatonContext()));
				// getLine1Number can return null, and org.json's put with a null value removes the
				// key rather than storing null.
				params.put("linenum", ((TelephonyManager) KeplerApiManager.getWebViewService().getApplicatonContext().getSystemService(Context.TELEPHONY_SERVICE)).getLine1Number());
				params.put("os", 2);
				params.put("appves", com.kepler.jd.b.c.a.b(KeplerApiManager.getWebViewService().getApplicatonContext()));
				params.put("lastuptime", 0);
				params.put("model", com.kepler.jd.b.c.a.a());
				params.put("osves", Build.VERSION.RELEASE);
				params.put("wid", "");
				params.put("brand", com.kepler.jd.b.c.a.b());
				params.put("version", k.g("1.1.4"));

			} catch (JSONException e) {
				com.kepler.jd.sdk.a.e.a("2016_4_22_17_12",e);
				return "";
			}
			e_3 = params.toString();
		}
		return e_3;
	}
	
		/**
		 * Every field is read with optString or optBoolean, so a missing field becomes "" or false
		 * instead of an error. A missing "moduleList" or a malformed body throws, is logged, and
		 * skips the timestamp write, so the next b() check can retry right away.
		 */
		void a(String response) {
			try {
				JSONObject jsonmain = new JSONObject(response);
				com.kepler.jd.b.b.c moduleInfo;
				List<com.kepler.jd.b.b.c> modules = new ArrayList<com.kepler.jd.b.b.c>();
		       JSONArray jsonArray = jsonmain.getJSONArray("moduleList");
		       for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject obj = jsonArray.getJSONObject(i);// 取数组中的每个元素转成json对象
					moduleInfo = new com.kepler.jd.b.b.c();
					moduleInfo.a(obj.optString("name"));
					moduleInfo.b(obj.optString("url"));
					moduleInfo.e(obj.optString("md5"));
					moduleInfo.c(obj.optString("incrementalUrl"));
					moduleInfo.d(obj.optString("incrementalMd5"));
					moduleInfo.f(obj.optString("updateTime"));
					moduleInfo.a(obj.optBoolean("isUseCache"));
					moduleInfo.g(obj.optString("version"));
					modules.add(moduleInfo);
				}
		       a(modules,null);
		       long currentTimeMillis = System.currentTimeMillis();
		       // This is written only after every module has been processed, which restarts the
		       // interval used by b().
		       h.a().a(c_3,"timeforStaticRes",currentTimeMillis);
			} catch (JSONException e) {
				com.kepler.jd.b.c.e.a("解析更新json数据出现问题",e.getMessage());
				com.kepler.jd.sdk.a.e.a("module服务器信息解析失败"+e.getMessage());
			}
		}

		/**
		 * Each module is handled in one of four ways. If isUseCache is false, the local copy is
		 * flagged false and skipped. If there is no local record, it gets a full download. If the
		 * version strings are identical, it is skipped. Otherwise the version comparison picks the
		 * path.
		 */
		private void a(List<com.kepler.jd.b.b.c> modules, String moduleVersion) {
			try {
				f_2=false;
				// 遍历各个模块，判断增量更新还是全量更新
	                 for (int i = 0; i < modules.size(); i++) {
	                	 com.kepler.jd.b.b.c serverModuleObj = modules.get(i);
	                	 com.kepler.jd.b.b.c localmoduleObj =a.a(serverModuleObj.a());
	                	if (!serverModuleObj.f()){
	            			if (localmoduleObj != null) {
	                		 localmoduleObj.a(false) ;
	            			}
	            			continue;
	                	}
	                	// 本地未查到该Module
	                	if (localmoduleObj == null) {
	                		b(serverModuleObj);
	                	} else {
	                		// 查到该包，判断版本号，不一致则更新
	                		String localVersion = localmoduleObj.g();
	        				String remoteVersion = serverModuleObj.g();
	        				if (localmoduleObj.g().equals(serverModuleObj.g())) {
	        					com.kepler.jd.b.c.e.a("和本地版本一样", "不需要更新 "+serverModuleObj.a());
	        					continue;
	        				} else {
	        					// With local "1.2": remote "2.0" gives 1, so b() does a full
	        					// download; remote "1.5" gives -1, so a(c) patches it; remote
	        					// "1.1" or "0.9" gives 0, and nothing happens.
	        					int compare=a(localVersion, remoteVersion);
	        					switch (compare) {
	        					case -1:
	        						a(serverModuleObj);
	        						break;
	        					case 1:
	        						b(serverModuleObj);
	        						break;
	        					case 0:
	        						break;
	        					}
	        				}
	                	}
	                }
	                if(f_2){
						   a.a();
					   }
			} catch (Exception e2) {
				com.kepler.jd.sdk.a.e.a("2016_4_22_17_8",e2);
			}
		
		}

		// 主版本号较低返回1（全量更新），次版本号较低返回-1（增量更新），否则返回0
		private int a(String localVersion, String remoteVersion) {
			int flag=0;
			String[] local = localVersion.split("\\.");
			String[] service = remoteVersion.split("\\.");
			if (local.length > 0 && service.length > 0) {
				if (com.kepler.jd.b.c.b.a(local[0]) < com.kepler.jd.b.c.b.a(service[0])) {
					return 1;
				}
				if (com.kepler.jd.b.c.b.a(local[0]) > com.kepler.jd.b.c.b.a(service[0])) {
					return 0;
				}
				if (local.length > 1 && service.length > 1) {
					if (com.kepler.jd.b.c.b.a(local[1]) < com.kepler.jd.b.c.b.a(service[1])) {
						return -1;
					}
				}
			}
			return flag;
		}

		/**
		 * This path runs only when a local record exists, so localModuleObj is expected to be
		 * non-null. The old version directory is copied into the new one before the patch is
		 * unpacked over it, so files absent from the patch carry over. The zip and the old
		 * directory are removed afterwards. A failure is logged for this module only, and the loop
		 * continues with the next module.
		 */
		private void a(com.kepler.jd.b.b.c serverModuleObj) {
			com.kepler.jd.b.c.e.a("需要增量更新",
			"module name为 " + serverModuleObj.a());
					try {
						File zipFile = b(serverModuleObj.c());
						if (zipFile != null) {
							boolean isZipCompleted = com.kepler.jd.b.c.f.a(serverModuleObj.c(),zipFile,serverModuleObj.d(),null);
							if(isZipCompleted){
								com.kepler.jd.b.b.c localModuleObj=a.a(serverModuleObj.a());
								String localVersion=localModuleObj.g();
								
								String oldFilePath=new StringBuilder(com.kepler.jd.b.c.c.c().getAbsolutePath())
								.append("/").append(serverModuleObj.a()).append("/").append(localVersion).toString();
								String newfileName=new StringBuilder(serverModuleObj.a()).append("/")
								.append(serverModuleObj.g()).toString();
								String newfilePath=new StringBuilder(com.kepler.jd.b.c.c.c().getAbsolutePath())
										.append("/").append(newfileName).append("/").toString();
								com.kepler.jd.b.c.e.a("增量更新下载完成开始旧包拷贝", oldFilePath + " 到 "	+ newfilePath+"目录");
								com.kepler.jd.b.c.c.b(oldFilePath, newfilePath);
								
								
								com.kepler.jd.b.c.e.a("增量更新下载完成开始解压缩", zipFile.getAbsolutePath() + " 到 "+ newfileName+" 目录 ");
								com.kepler.jd.b.c.c.a(zipFile.getAbsolutePath(), newfileName);
								f_2=true;
								//删除压缩包
								com.kepler.jd.b.c.c.b(zipFile);
								//删除旧包
								com.kepler.jd.b.c.e.a("增量更新要删除的老版本包的路径", "" + oldFilePath);
								com.kepler.jd.b.c.c.a(oldFilePath);
								com.kepler.jd.b.c.c.a(oldFilePath);
							}
						}
					} catch (Exception e2) {
						com.kepler.jd.b.c.e.a("增量更新出现问题 " + serverModuleObj.a(), e2.getMessage());
						com.kepler.jd.sdk.a.e.a("增量更新出现问题"+ serverModuleObj.a(),e2);
					}
		}

		private void b(com.kepler.jd.b.b.c serverModuleObj) {
			com.kepler.jd.b.c.e.a("需要全量更新", "module name为 " + serverModuleObj.a());
			try {
				File zipFile = b(serverModuleObj.b());
				if (zipFile != null) {
					boolean isZipCompleted = com.kepler.jd.b.c.f.a(serverModuleObj.b(),zipFile,serverModuleObj.e(),null);
					
					if(isZipCompleted){
						String newfileName=new StringBuilder(serverModuleObj.a()).append("/").
								append(serverModuleObj.g()).toString();
						// The package is unpacked into "name/version" before any old copy is
						// deleted, so the old directory still exists if unpacking throws.
						com.kepler.jd.b.c.c.a(zipFile.getAbsolutePath(), newfileName);
						f_2=true;
						//删除zip文件
						if(!com.kepler.jd.sdk.b.b.h){
							com.kepler.jd.b.c.c.b(zipFile);
						}
						com.kepler.jd.b.b.c localModule=a.a(serverModuleObj.a());
 					  if(localModule!=null){
 						  String localVersion=localModule.g();
 						  String oldFilePath=new StringBuilder(com.kepler.jd.b.c.c.c().getAbsolutePath())
 									.append("/").append(serverModuleObj.a()).append("/").append(localVersion).toString();
 							com.kepler.jd.b.c.e.a("全量更新要删除的老版本包的路径", "" + oldFilePath);
 							com.kepler.jd.b.c.c.a(oldFilePath);
 							com.kepler.jd.b.c.c.a(oldFilePath);
 					      }
					}
				}
			} catch (Exception e2) {
				com.kepler.jd.b.c.e.a("全量更新出现问题 " + serverModuleObj.a(), e2.getMessage());
				com.kepler.jd.sdk.a.e.a("全量更新出现问题"+ serverModuleObj.a(),e2);
			}
			
		}
		
		/**
		 * Only a local path is built, with no network access. The name is the text after the last
		 * '/', so ".../pkg/mod.zip" gives "mod.zip" and a URL with no slash keeps the whole
		 * string. The file is placed in com.kepler.jd.b.c.c.c().
		 */
		private File b(String url) {

			String fileName = url.substring(url.lastIndexOf('/') + 1);
			File file = new File(com.kepler.jd.b.c.c.c(), fileName);
			return file;
		}
}
