/*
 * Holds one cookie jar for the whole process. It keeps cookies in an in-memory cache and saves
 * them to SharedPreferences, so they survive restarts.
 */
package app.feedback.cookie

import com.franmontiel.persistentcookiejar.PersistentCookieJar
import com.franmontiel.persistentcookiejar.cache.SetCookieCache
import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor
import com.cytaria.jk.alarm.jkapp.JkMyApplication

object CookieJarProvider {
    /**
     * Created when the object is first used, so JkMyApplication.instance is read at that moment.
     */
    private val persistor = SharedPrefsCookiePersistor(JkMyApplication.instance)
    private val cookieJar = PersistentCookieJar(SetCookieCache(), persistor)

    fun getCookieJar(): PersistentCookieJar = cookieJar
}
