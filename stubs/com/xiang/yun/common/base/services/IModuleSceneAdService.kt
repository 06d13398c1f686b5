// Stand-in for the ad SDK's service, which no registry serves: only the member the app calls.
package com.xiang.yun.common.base.services

interface IModuleSceneAdService {
    fun getSDKVersionName(): String
}
