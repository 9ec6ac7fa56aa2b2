/*
 * Registers FeedbackViewModel with Koin, which supplies its one constructor argument from the
 * container.
 */
package app.feedback.di

import com.cytaria.jk.alarm.vm.FeedbackViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val feedbackModule = module {
    viewModel {
        FeedbackViewModel(get())
    }
}
