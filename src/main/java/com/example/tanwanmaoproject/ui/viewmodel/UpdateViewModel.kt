/*
 * Asks the server whether a newer app version exists: postVersionCheckVer sends the installed
 * version string and, on code 200, posts the returned VersionCheckVerBean. Otherwise it posts the
 * server message or an empty string, and launch's error lambdas set 访问错误 on the fail LiveData.
 */
package com.example.tanwanmaoproject.ui.viewmodel

import androidx.lifecycle.MutableLiveData
import com.example.tanwanmaoproject.base.BaseViewModel
import com.example.tanwanmaoproject.bean.VersionCheckVerBean
import com.example.tanwanmaoproject.net.http.Api
import com.example.tanwanmaoproject.net.http.RetrofitClient

/**
 * 版本更新：主页启动时检查是否有新版本
 */
class UpdateViewModel : BaseViewModel() {
    private val repository: Api by lazy { RetrofitClient.apiService }

    var postVersionCheckVerSuccess = MutableLiveData<VersionCheckVerBean>()
    var postVersionCheckVerFail = MutableLiveData<String>()

    /** 版本检查 version：当前安装的版本号 */
    fun postVersionCheckVer(version: String) {
        val map = hashMapOf<String, Any>()
        map["version"] = version
        launch({
            val data = repository.postVersionCheckVer(map)
            if (data.code == 200) postVersionCheckVerSuccess.postValue(data.result()) else postVersionCheckVerFail.postValue(data.message ?: "")
        }, { postVersionCheckVerFail.value = "访问错误" }, { postVersionCheckVerFail.value = "访问错误" }, false)
    }
}
