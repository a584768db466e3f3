/*
 * Module record from the API, including its content and archive path.
 */
package app.cocos.model

import app.storage.StoragePaths

data class Info(
        val content: Content,
        val file_path: String,
        val id: Int,
        val name: String,
        val preview: String,
        val status: Int
){
    /**
     * Archive file name without .zip, placed under modulePath, so a/b/pack.zip gives modulePath
     * plus pack.
     */
    val localPath: String
        get() = StoragePaths.modulePath + file_path.split("/").last().split(".zip").first()
}
