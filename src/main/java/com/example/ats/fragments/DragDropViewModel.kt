/*
 * Declares an empty ViewModel that holds no state and has no methods.
 */
package com.example.ats.fragments

import androidx.lifecycle.ViewModel

class DragDropViewModel : ViewModel()
