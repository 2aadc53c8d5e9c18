/*
 * Pairs a file path with the ComparisonResult loaded from it. Loading runs once in the constructor
 * through Bindings.loader, and getResource only returns the stored result.
 */
package unnamed;

import java.nio.file.Path;

import imaging.Bindings;
import imaging.ComparisonResult;

class ResourceHandle {
   final Path path;
   final ComparisonResult resource;

   public ResourceHandle(Path path) {
      this.path = path;
      this.resource = Bindings.loader.load(path);
   }

   public Path getPath() {
      return this.path;
   }

   public ComparisonResult getResource() {
      return this.resource;
   }
}
