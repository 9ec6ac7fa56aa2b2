/*
 * Registers one Koin singleton each for the feedback data source and the repository built on it.
 */
package app.feedback.di

import app.feedback.repository.FeedbackRepository
import app.feedback.repository.remote.FeedbackRemoteDataSource
import org.koin.dsl.module

val repositoryModule = module {
    single { FeedbackRemoteDataSource() }
    single { FeedbackRepository(get()) }
}
