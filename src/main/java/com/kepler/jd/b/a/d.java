/*
 * Callback bound to one updater: a successful response is logged with the thread name and parsed
 * by c.a(String), while errors are only logged.
 */
package com.kepler.jd.b.a;

import com.kepler.jd.Listener.NetCallBck;

class d implements NetCallBck {
	final c a;
	d(c updater){
		this.a=updater;
	}

	@Override
	public boolean onDateCall(int key, String data, Object... obj) {
		com.kepler.jd.b.c.e.a("请求成功返回", data+" "+Thread.currentThread().getName());
				a.a(data);
		
		// Both handlers return true whatever the outcome.
		return true;
	}

	@Override
	public boolean onErrCall(int key, String data, Object... obj) {
			String errMsg = com.kepler.jd.sdk.e.b.a(key);
			com.kepler.jd.b.c.e.a("检查更新失败", errMsg+ ":" + data);
			com.kepler.jd.sdk.a.e.a("module服务器信息获取失败" + data);
			return true;
	}

}
