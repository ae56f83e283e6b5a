/*
 * Serves as the Java-facing entry point for uploads. It stores the target dir, creates an
 * OssUploadClient on first use, and hands it the path lists. A single upload is wrapped in a
 * one-element list, so it gets the same progress and result callbacks as a batch. The credential
 * arguments of the constructor are accepted but not kept.
 */
package com.example.tanwanmaoproject.utils.oss;

import android.content.Context;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 图片/视频上传。对象存储服务拿不到，文件经后台的上传接口（SpConstant.BASE_URL + "oss/upload"）
 * 上传，存放目录 dir（如 "app/user/"）随请求一起发出，返回的访问地址按上传顺序回调。
 * 所有回调都在主线程。
 */
public class OssUtil {

    private final String dir;
    /**
     * Created lazily by OSSStas and reused for every later upload from this instance.
     */
    private OssUploadClient client;

    /**
     * STS 凭证（securityToken、accessKeyId、accessKeySecret、endPoint、bucketName）是对象存储用的，
     * 经后台接口上传时用不到
     */
    public OssUtil(Context context, String dir, String securityToken, String accessKeyId,
                   String accessKeySecret, String endPoint, String bucketName) {
        this.dir = dir;
    }

    /**
     * 初始化上传客户端（拿到 STS 凭证后调用）
     */
    public void OSSStas() {
        // Repeated calls keep the existing client.
        if (client == null) {
            client = new OssUploadClient(dir);
        }
    }

    /**
     * 上传一个文件
     */
    public void uploadImage(String path, OSSUploadHelperCallback callback) {
        List<String> paths = new ArrayList<>();
        paths.add(path);
        uploadMultipart(paths, callback);
    }

    /**
     * 按顺序上传多个文件，全部成功后回调；任意一个失败即回调 onFailure，不再继续
     */
    public void uploadMultipart(List<String> paths, OSSUploadHelperCallback callback) {
        // Callers need not call OSSStas first, since this makes sure the client exists.
        OSSStas();
        client.upload(paths, callback);
    }

    public interface OSSUploadHelperCallback {
        /** 本地路径 -> 访问地址 */
        void onSuccess(Map<String, String> allPathMap);

        /** 访问地址，顺序与上传的路径一致 */
        void onSuccess(List<String> allPath);

        /** 每个文件的本地路径和访问地址 */
        void onSuccessben(List<OssAddBean> allossbean);

        /**
         * Exactly one argument is non-null: the ClientException for local or network errors, or
         * the ServiceException for a rejected or unreadable server reply.
         */
        void onFailure(ClientException clientException, ServiceException serviceException);

        /** 已完成的百分比 0..100 */
        void onProgres(int progress);
    }
}
