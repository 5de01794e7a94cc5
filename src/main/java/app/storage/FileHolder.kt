/*
 * Mutable holder for an optional File, set at construction or later.
 */
package app.storage

import java.io.File

class FileHolder {
  var file: File? = null
  
  constructor() {
  }

  constructor(file: File?) {
    this.file = file
  }
}
