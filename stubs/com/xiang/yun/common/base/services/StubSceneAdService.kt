// Stand-in implementation of the ad SDK's service, found through META-INF/services; it reports
// the stand-in's own version.
package com.xiang.yun.common.base.services

class StubSceneAdService : IModuleSceneAdService {
    override fun getSDKVersionName(): String = "stub-1.0"
}
