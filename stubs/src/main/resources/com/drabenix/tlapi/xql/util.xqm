(:~ Stand-in for the XML database server's utility module. :)
module namespace gn = 'xquery:modules:util';

declare function gn:create-unique-id() as xs:string {
  random:uuid()
};
