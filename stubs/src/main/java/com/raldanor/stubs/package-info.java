/**
 * Stand-ins for what the programs reach outside this project: the maker's web services and the
 * outside Excel tool PARSEXL.jar.
 */
package com.raldanor.stubs;
